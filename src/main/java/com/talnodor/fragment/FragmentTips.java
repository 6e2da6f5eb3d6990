/*
 * Presents tips in a swipeable pager with a dots indicator, and hides the activity toolbar for as
 * long as the view exists. Tips are requested from the API and delivered asynchronously to a
 * ResponseHandler holding this fragment. A header image loads from a fixed URL, and the next
 * button starts disabled.
 */
package com.talnodor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.player.BundleCodec;
import app.session.ResponseHandler;
import app.ui.TipAdapter;
import app.ui2.ClickHandler2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.x_2;
import com.talnodor.slywebradio.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

public class FragmentTips extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public final ResultHandler subscriptions = new ResultHandler();
    public ViewPager2 tipsPager;
    public MaterialButton nextButton;
    public WormDotsIndicator dotsIndicator;
    public TipAdapter tipsAdapter;
    public final ArrayList tips = new ArrayList<>();

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subscriptions.setFlag();
        return inflater.inflate(R.layout.fragment_tips, container, false);
    }

    @Override
    public final void onDestroyView() {
        subscriptions.clearFlag();
        super.onDestroyView();

        // Runs after super, so the toolbar comes back as this view goes away. Errors are only
        // logged.
        showToolbar();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tipsPager = view.findViewById(R.id.viewPagerTips);
        nextButton = view.findViewById(R.id.buttonNextTip);
        dotsIndicator = view.findViewById(R.id.wormDotsIndicator);

        View closeButton = view.findViewById(R.id.closeButton);

        ImageView headerImage = view.findViewById(R.id.iv_tips_header);

        String headerUrl = "https://media.example/storage/headertips.webp";

        // The same drawable serves as the placeholder while loading and as the fallback if the
        // load fails.
        com.bumptech.glide.Glide.with(this)
                .load(headerUrl)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(headerImage);

        // The toolbar is looked up in the activity layout. A failure, such as the fragment being
        // detached, is logged and view setup continues.
        try {
            Activity activity = requireActivity();
            View toolbar = activity.findViewById(R.id.include_toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("FragmentTips", "Erreur en cachant la TopBar", e);
        }

        tipsAdapter = new TipAdapter();
        tipsPager.setAdapter(tipsAdapter);

        // This runs after setAdapter, because the indicator needs the pager's adapter in order to
        // draw its dots.
        dotsIndicator.setViewPager2(tipsPager);

        tipsPager.setPageTransformer(new BundleCodec(1));

        // Starts disabled; it stays so until code elsewhere enables it.
        nextButton.setEnabled(false);

        nextButton.setOnClickListener(new x_2(this, 7));

        closeButton.setOnClickListener(new ClickHandler2(this, 6));

        RadioApiService apiService = ApiClient.getService();
        String method = "getTips";
        String token = "API_KEY_PLACEHOLDER";

        // The request is asynchronous, and its result goes to a ResponseHandler that holds this
        // fragment.
        apiService.getTips(method, token)
                .enqueue(new ResponseHandler(this, 4));
    }

    /**
     * Undoes the hiding done in onViewCreated. A missing toolbar is ignored, and exceptions are
     * logged rather than thrown.
     */
    public final void showToolbar() {
        try {
            Activity activity = requireActivity();
            View toolbar = activity.findViewById(R.id.include_toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("FragmentTips", "Erreur en affichant la TopBar", e);
        }
    }
}
