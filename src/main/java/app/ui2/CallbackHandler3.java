/*
 * Handles the Retrofit replies of four requests, chosen by kind: a podcast submission, a news
 * submission, clearing news favourites, and an admin check. The form and favourites cases first
 * read an AtomicBoolean kept in a payload field of the target. Together with isAdded, this stops a
 * reply that arrives after the screen is gone from touching its views. On success the forms are
 * emptied for the next entry, and on failure submitting is turned off and an error is shown. The
 * admin case opens a debug sheet only when the server answers true.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.buffers.ListenerAdapter;
import app.buffers.ResultHandler;
import app.tracking.Tracker;
import app.ui.MiscUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentFavoritesNews;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * kind selects what target is: 0 an AddPodcastFragment, 1 a FragmentFavoritesNews, 2 a
 * MainActivity used for the admin check.
 * 3 an AddNewsFragment (the reply to its news item).
 */
public final class CallbackHandler3 implements Callback {
    /**
     * 0, 1 and 3 pick their own branch; every other value, including the 2 set by the MainActivity
     * constructor, falls to the admin branch.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler3(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response result) {
        switch (this.kind) {
            case 0:
                AddPodcastFragment addPodcastFragment = (AddPodcastFragment) this.target;
                // Nothing happens unless the helper flag is set and the fragment is added, so a late response
                // leaves the fragment alone.
                if (((AtomicBoolean) addPodcastFragment.helper.payload).get() && addPodcastFragment.isAdded()) {
                    // Submitting is turned off before the result is inspected, so success and
                    // failure both leave the form usable again.
                    addPodcastFragment.setSubmitting(false);
                    if (result.isSuccessful()) {
                        BasicResponse basicResponse = (BasicResponse) result.body();
                        if (basicResponse != null && basicResponse.isSuccess()) {
                            addPodcastFragment.requireView().performHapticFeedback(16);
                            View root = addPodcastFragment.requireView();
                            MiscUtils.showSnackbar(R.string.success_content_added, -1, root, root);
                            // The eight text inputs are reset in one loop, and any that is null is
                            // skipped.
                            TextInputEditText[] textInputEditTextArr = {addPodcastFragment.titleInput, addPodcastFragment.slugInput, addPodcastFragment.excerptInput, addPodcastFragment.descriptionInput, addPodcastFragment.audioUrlInput, addPodcastFragment.imageInput, addPodcastFragment.durationInput, addPodcastFragment.websiteInput};
                            for (int i = 0; i < 8; i++) {
                                TextView textView = textInputEditTextArr[i];
                                if (textView != null) {
                                    textView.setText("");
                                }
                            }
                            // The false argument clears the dropdown without filtering, so the
                            // suggestion list is not opened.
                            AutoCompleteTextView autoCompleteTextView = addPodcastFragment.categoryInput;
                            if (autoCompleteTextView != null) {
                                autoCompleteTextView.setText("", false);
                            }
                            // Draft fields and the category index go back to their empty defaults;
                            // the featured switch is turned off and the active switch back on.
                            addPodcastFragment.draftTitle = "";
                            addPodcastFragment.draftCategory = "";
                            addPodcastFragment.selectedCategoryIndex = 0;
                            addPodcastFragment.featuredSwitch.setChecked(false);
                            addPodcastFragment.activeSwitch.setChecked(true);
                            return;
                        }
                    }
                    // Reached when the HTTP status failed, the body was missing or isSuccess was
                    // false; all three show the same send error.
                    View errorRoot = addPodcastFragment.requireView();
                    MiscUtils.showSnackbar(R.string.error_send_failed, 0, errorRoot, errorRoot);
                    return;
                }
                return;
            case 3: {
                // The reply to a news item sent from AddNewsFragment: on success the form is
                // emptied, as after a podcast.
                AddNewsFragment addNewsFragment = (AddNewsFragment) this.target;
                // Same late-reply guard as the podcast branch, using loadingState instead of
                // helper.
                if (!((AtomicBoolean) addNewsFragment.loadingState.payload).get() || !addNewsFragment.isAdded()) return;
                addNewsFragment.setSubmitting(false);
                View newsRoot = addNewsFragment.requireView();
                if (result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()) {
                    MiscUtils.showSnackbar(R.string.success_content_added, -1, newsRoot, newsRoot);
                    TextInputEditText[] inputs = {addNewsFragment.titleInput, addNewsFragment.excerptInput, addNewsFragment.contentInput,
                            addNewsFragment.badgeInput, addNewsFragment.artistInput, addNewsFragment.tagsInput, addNewsFragment.imageInput,
                            addNewsFragment.websiteInput, addNewsFragment.authorInput};
                    // Each of these nine inputs, and categoryInput below, is used directly, so all
                    // must be bound when the reply arrives.
                    for (TextInputEditText input : inputs) input.setText("");
                    addNewsFragment.categoryInput.setText("", false);
                    addNewsFragment.selectedCategory = "";
                    return;
                }
                MiscUtils.showSnackbar(R.string.error_send_failed, 0, newsRoot, newsRoot);
                return;
            }
            case 1:
                FragmentFavoritesNews fragmentFavoritesNews = (FragmentFavoritesNews) this.target;
                ResultHandler resultHandler = fragmentFavoritesNews.subscriptions;
                ArrayList arrayList = fragmentFavoritesNews.items;
                // All conditions must hold, including a server-side isSuccess; otherwise the local
                // list and cache stay as they were and no message is shown.
                if (((AtomicBoolean) resultHandler.payload).get() && fragmentFavoritesNews.isAdded()
                        && result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()) {
                    // The list is emptied first so the JSON written next is the empty array "[]",
                    // keeping the cached favourites in step with the server.
                    arrayList.clear();
                    SharedPreferences sharedPreferences = fragmentFavoritesNews.requireContext().getApplicationContext().getSharedPreferences("UserPreferences", 0);
                    String json = new Gson().toJson(arrayList);
                    sharedPreferences.edit().putString("cache_fav_news_list", json).apply();
                    // A fresh list instance is submitted, since ListAdapter ignores a resubmission
                    // of the same list object.
                    fragmentFavoritesNews.adapter.submitList(new ArrayList<>());
                    FragmentFavoritesNews.showError(fragmentFavoritesNews, fragmentFavoritesNews.getString(R.string.aucun_favori));
                    // Other local receivers learn that favourites were cleared; the type extra
                    // marks them as news favourites.
                    LocalBroadcastManager.getInstance(fragmentFavoritesNews.requireContext()).sendBroadcast(new Intent("com.talnodor.FAVORITES_CLEARED").putExtra("type", "news"));
                    ListenerAdapter listenerAdapter = fragmentFavoritesNews.dataObserver;
                    if (listenerAdapter != null) {
                        listenerAdapter.updateFavorites(0, -1);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Only a successful reply whose data is true opens the panel; an HTTP error or a
                // null body does nothing.
                if (result.isSuccessful()) {
                    BasicResponse basicResponse2 = (BasicResponse) result.body();
                    if (basicResponse2 != null && ((Boolean) basicResponse2.getData()).booleanValue()) {
                        // The sheet is shown on the activity's fragment manager with the tag
                        // debug_panel, then two tracking events record the opening.
                        new DebugConsoleSheet().show(((MainActivity) this.target).getSupportFragmentManager(), "debug_panel");
                        Tracker.track("debug_panel_opened", "admin_session_active");
                        Tracker.track("admin_panel_opened", "success");
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Network failures restore the form and show error_network for the two form kinds, are
        // ignored for favourites, and are only logged for the admin check.
        switch (this.kind) {
            case 0:
                AddPodcastFragment addPodcastFragment = (AddPodcastFragment) this.target;
                if (((AtomicBoolean) addPodcastFragment.helper.payload).get() && addPodcastFragment.isAdded()) {
                    addPodcastFragment.setSubmitting(false);
                    View root = addPodcastFragment.requireView();
                    MiscUtils.showSnackbar(R.string.error_network, 0, root, root);
                    return;
                }
                return;
            case 3: {
                AddNewsFragment addNewsFragment = (AddNewsFragment) this.target;
                if (((AtomicBoolean) addNewsFragment.loadingState.payload).get() && addNewsFragment.isAdded()) {
                    addNewsFragment.setSubmitting(false);
                    View root = addNewsFragment.requireView();
                    MiscUtils.showSnackbar(R.string.error_network, 0, root, root);
                }
                return;
            }
            case 1:
                return;
            default:
                Log.e("DEBUG_ADMIN", "Erreur réseau v\u00e9rification admin : " + t.getMessage());
                return;
        }
    }

    /**
     * Fixes kind at 2, so replies go to the admin-check default branch.
     */
    public CallbackHandler3(MainActivity mainActivity, String label) {
        this.kind = 2;
        this.target = mainActivity;
    }
}
