/*
 * Shows one radio show from its navigation arguments. onViewCreated copies each argument into a
 * ShowDetailsArgs map, using -1 or an empty string when a key is absent, then trims the values
 * into the fields. When a title is present it builds a Show, loads its image and attaches the tab
 * pager. A positive id also sends a details request whose callback holds this fragment. The
 * subscriptions flag is set when the view is inflated and cleared when it is destroyed, and the
 * reminder button stays visible only when the app config flag equals 1.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.core2.AppConfigManager;
import app.home.HomeHeaderBinder;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.session.ResponseHandler;
import app.callbacks.ComponentFactory;
import app.ui2.ActionClickListener3;
import app.ui2.ShowDetailsArgs;
import app.ui2.ShowDetailsPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.Show;
import com.talnodor.slywebradio.R;

import java.util.HashMap;

public class FragmentShowsDetails extends Fragment {

    public ImageView mainImageView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public FloatingActionButton reminderButton;

    /**
     * Set in onCreateView and cleared in onDestroyView, so its flag follows the lifetime of this
     * fragment's view.
     */
    public final ResultHandler subscriptions = new ResultHandler();

    /**
     * Stays null unless a non-blank title argument arrives; it is only built in onViewCreated.
     */
    public Show show;
    /**
     * -1 means no id was passed; only a value above 0 triggers the remote details request.
     */
    public int showId = -1;
    /**
     * These start empty, so with no arguments bundle the title check below fails and no Show is
     * built.
     */
    public String showTitle = "", showDescription = "", showImage = "", showDay = "", showTime = "", showHost = "";

    /**
     * Maps null to "" and strips surrounding whitespace, so " Morning " becomes "Morning". Callers
     * can then test isEmpty without a separate null check.
     */
    public static String trimOrEmpty(String v) { return v == null ? "" : v.trim(); }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subscriptions.setFlag();
        return inflater.inflate(R.layout.fragment_show_details, container, false);
    }

    @Override
    public final void onDestroyView() {
        subscriptions.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        HomeHeaderBinder.bind(view, this);

        mainImageView = view.findViewById(R.id.mainImageView);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        reminderButton = view.findViewById(R.id.fabReminder);

        // With no bundle every field keeps its default, so no Show is built and no request is
        // sent.
        Bundle args = getArguments();
        if (args != null) {
            // Lecture des arguments de navigation, avec leurs valeurs par défaut
            ShowDetailsArgs safeArgs = new ShowDetailsArgs();
            HashMap values = safeArgs.values;
            // Gives the bundle this class loader in case it must unparcel stored values.
            args.setClassLoader(ShowDetailsArgs.class.getClassLoader());
            // A missing int key falls back to -1, which matches the field default and blocks the
            // request below.
            if (args.containsKey("show_id")) {
                values.put("show_id", args.getInt("show_id"));
            } else {
                values.put("show_id", -1);
            }
            if (args.containsKey("show_title")) {
                String string = args.getString("show_title");
                // A key that is present with a null value throws IllegalArgumentException instead
                // of taking a default; only an absent key gets "".
                if (string == null) {
                    throw new IllegalArgumentException("Argument \"show_title\" is marked as non-null but was passed a null value.");
                }
                values.put("show_title", string);
            } else {
                values.put("show_title", "");
            }
            if (args.containsKey("show_desc")) {
                String string = args.getString("show_desc");
                if (string == null) {
                    throw new IllegalArgumentException("Argument \"show_desc\" is marked as non-null but was passed a null value.");
                }
                values.put("show_desc", string);
            } else {
                values.put("show_desc", "");
            }
            if (args.containsKey("show_img")) {
                String string = args.getString("show_img");
                if (string == null) {
                    throw new IllegalArgumentException("Argument \"show_img\" is marked as non-null but was passed a null value.");
                }
                values.put("show_img", string);
            } else {
                values.put("show_img", "");
            }
            if (args.containsKey("show_jour")) {
                String string = args.getString("show_jour");
                if (string == null) {
                    throw new IllegalArgumentException("Argument \"show_jour\" is marked as non-null but was passed a null value.");
                }
                values.put("show_jour", string);
            } else {
                values.put("show_jour", "");
            }
            if (args.containsKey("show_heure")) {
                String string = args.getString("show_heure");
                if (string == null) {
                    throw new IllegalArgumentException("Argument \"show_heure\" is marked as non-null but was passed a null value.");
                }
                values.put("show_heure", string);
            } else {
                values.put("show_heure", "");
            }
            if (args.containsKey("show_anim")) {
                String string = args.getString("show_anim");
                if (string == null) {
                    throw new IllegalArgumentException("Argument \"show_anim\" is marked as non-null but was passed a null value.");
                }
                values.put("show_anim", string);
            } else {
                values.put("show_anim", "");
            }
            // Values are read back through the getters and trimmed, so a value made only of spaces
            // counts as empty in the checks below.
            showId = safeArgs.getShowId();
            showTitle = trimOrEmpty(safeArgs.getShowTitle());
            showDescription = trimOrEmpty(safeArgs.getShowDesc());
            showImage = trimOrEmpty(safeArgs.getShowImg());
            showDay = trimOrEmpty(safeArgs.getShowJour());
            showTime = trimOrEmpty(safeArgs.getShowHeure());
            showHost = trimOrEmpty(safeArgs.getShowAnim());
        }

        // The title alone decides whether local details are shown. For example, a title of "  "
        // trims to "" and skips the image and tabs, even when an id was passed.
        if (!showTitle.isEmpty()) {
            show = new Show();
            show.setId(showId);
            show.setTitre(showTitle);
            show.setDescription(showDescription);
            show.setImage(showImage);
            show.setJour(showDay);
            show.setHeure(showTime);
            show.setAnimateur(showHost);

            // Both calls return early when their target views are missing from the layout.
            loadShowImage(show);
            setupTabs();
        }

        // An id of 12 sends the request, while the default of -1 does not. isAdded skips the call
        // when the fragment is no longer attached to its host.
        if (showId > 0) {
            if (isAdded()) {
                RadioApiService apiService = ApiClient.getService();
                String method = "getShowDetails";
                int idReceveur = this.showId;
                String token = "API_KEY_PLACEHOLDER";

                // The call runs asynchronously, and its result goes to a ResponseHandler that
                // holds this fragment.
                apiService.getShowDetails(method, idReceveur, token)
                        .enqueue(new ResponseHandler(this, 3));
            }
        }

        // The listener is attached before the config check below, which may then hide the button.
        if (reminderButton != null) {
            reminderButton.setOnClickListener(new ActionClickListener3(this, 5));
        }

        AppConfigManager appConfigMgr = AppConfigManager.getInstance(getContext());
        // A missing config, or any flag value other than 1, hides the button. GONE also removes
        // the space it takes in the layout.
        if (appConfigMgr.config == null || appConfigMgr.config.notiIconShowVisible != 1) {
            if (reminderButton != null) reminderButton.setVisibility(View.GONE);
        }
    }

    public final void loadShowImage(@NonNull Show show) {
        if (mainImageView == null) return;
        String image = trimOrEmpty(show.getImage());
        // Values starting with "http" (which includes "https") are used as they are. Any other
        // value is appended to the fixed storage prefix, so "a.jpg" becomes that prefix followed
        // by "a.jpg".
        String url = image.startsWith("http") ? image : "https://media.example/storage//storage/shows/".concat(image);

        // Glide is bound to this fragment, so the load follows its lifecycle. The placeholder
        // shows until the image arrives, and centerCrop fills the view.
        com.bumptech.glide.Glide.with(this)
                .load(url)
                .placeholder(R.drawable.placeholder_song)
                .centerCrop().into(mainImageView);
    }

    public final void setupTabs() {
        // Both views are required, because the mediator links one to the other.
        if (viewPager == null || tabLayout == null) return;

        ShowDetailsPagerAdapter adapter = new ShowDetailsPagerAdapter(this, this);
        viewPager.setAdapter(adapter);

        // attach must come after setAdapter, because TabLayoutMediator throws if the pager has no
        // adapter yet. autoRefresh true rebuilds the tabs when the adapter's data changes, and
        // ComponentFactory supplies each tab's setup.
        new TabLayoutMediator(
                tabLayout,
                viewPager,
                true,
                new ComponentFactory(this, 3)
        ).attach();
    }
}
