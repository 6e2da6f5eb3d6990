/*
 * Routes Android, Material and RxJava callbacks to the screen passed in as target, casting target
 * to the type each callback expects. accept and onActivityResult branch on mode. onDelete,
 * onConfigureTab, onSelectionChanged and getPodcastUrls ignore mode, so the caller must pair each
 * target with the callback it registers. The category fetch result is applied only while the
 * fragment's lifecycle flag is set and the fragment is still added.
 */
package app.config;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.core2.CategoryCache;
import app.core2.FileUploadHelper;
import app.core2.PodcastProgress;
import app.network.ApiClient;
import app.ui.CommentAdapter;
import app.ui.MiscUtils;
import app.ui2.ActionRunnable;
import app.ui2.AddPodcastFragment;
import app.ui2.CategoryGridFragment;
import app.ui2.ChatFragment;
import app.ui2.NewsCategoryCallback;
import app.ui2.NewsCommentsFragment;
import app.ui2.UploadCallback;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsCategoriesResponse;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;


import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

// One adapter for several callbacks; the mode selects what each call does.
public final class CallbackAdapter implements ActivityResultCallback,
        CommentAdapter.OnDeleteListener, TabLayoutMediator.TabConfigurationStrategy, Consumer {
    /**
     * Object the callbacks act on. Its runtime type must match whichever callback method is
     * invoked, or the cast throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public CallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * The episode's title and cover, as the player service cached them under one "podcast_" key,
     * for the progress store. Returns null only when both are absent; otherwise a two-element
     * array where either slot may be null.
     */
    public String[] getPodcastUrls(String podcastId) {
        PlayerService service = (PlayerService) target;
        // The id is normalized before the "podcast_" prefix is added, and both maps are read with
        // that one key.
        String key = "podcast_" + PodcastProgress.normalizeId(podcastId);
        String url = (String) service.podcastTitles.get(key);
        String altUrl = (String) service.podcastImages.get(key);
        if (url == null && altUrl == null) {
            return null;
        }
        return new String[]{url, altUrl};
    }

    @Override
    public void accept(Object arg) {
        int mode = this.mode;
        Object target = this.target;
        // Mode 5 and every other mode take the same branch, so each accept call treats target as
        // CategoryGridFragment and arg as a BasicResponse.
        switch (mode) {
            case 5:
            default: {
                CategoryGridFragment fragment = (CategoryGridFragment) target;
                BasicResponse response = (BasicResponse) arg;
                // The response may arrive after the view is gone, so nothing is touched unless the
                // lifecycle flag is true and the fragment is still added.
                if (((AtomicBoolean) fragment.lifecycleHelper.payload).get() && fragment.isAdded()) {
                    fragment.refreshLayout.setRefreshing(false);
                    if (response.isSuccess()) {
                        List categories;
                        // A null payload or a null category list becomes an empty list, so the
                        // cache receives an empty JSON array and the adapter an empty list instead
                        // of a null.
                        if (response.getData() != null
                                && ((NewsCategoriesResponse) response.getData()).getCategories() != null) {
                            categories = ((NewsCategoriesResponse) response.getData()).getCategories();
                        } else {
                            categories = new ArrayList<>();
                        }
                        Context context = fragment.requireContext();
                        try {
                            // Mode 0 is Context.MODE_PRIVATE and apply writes asynchronously. An
                            // exception from Gson or the editor is swallowed, so the list still
                            // reaches the UI.
                            context.getApplicationContext().getSharedPreferences("category_cache", 0).edit()
                                    .putString("news_categories", CategoryCache.gson.toJson(categories)).apply();
                        } catch (Exception e) {
                            // cache write failures are ignored
                        }
                        // Passes a copy, so the adapter holds its own list instance, separate from
                        // the one handed to NewsCategoryCallback.
                        fragment.adapter.submitList(new ArrayList<>(categories));
                        // Read before hasItems is set, so NewsCategoryCallback learns whether
                        // content had already been shown: false on the first successful load, true
                        // on later ones.
                        boolean isRepeat = fragment.hasItems;
                        fragment.hasItems = true;
                        fragment.showContent(new NewsCategoryCallback(fragment, isRepeat, categories));
                    } else {
                        fragment.showContent(new ActionRunnable(fragment, 1));
                    }
                }
                return;
            }
        }
    }

    public void onSelectionChanged(int id, int selection) {
        FragmentFavorites fragment = (FragmentFavorites) target;
        // A negative selection keeps the previous podcastsCount, but badges and content are still
        // refreshed.
        if (selection >= 0) {
            fragment.podcastsCount = selection;
        }
        fragment.updateBadges();
        fragment.showContent();
    }

    @Override
    public void onActivityResult(Object arg) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 1: {
                AddPodcastFragment fragment = (AddPodcastFragment) target;
                Uri uri = (Uri) arg;
                // A null Uri, as when the picker is dismissed without a choice, does nothing.
                if (uri != null) {
                    // The picked content is first copied into a cache file. A null file means the
                    // copy failed, and only an error snackbar is shown.
                    File file = FileUploadHelper.copyUriToCache(fragment.requireContext(), uri, "upload_podcast_image.jpg");
                    if (file == null) {
                        View view = fragment.requireView();
                        MiscUtils.showSnackbar(R.string.error_upload_failed, -1, view, view);
                    } else {
                        // The input shows an uploading message while the request runs, and
                        // UploadCallback in mode 0 receives the response.
                        fragment.imageInput.setText(R.string.uploading_in_progress);
                        MultipartBody.Part part = FileUploadHelper.createMultipartPart(file, "image/*");
                        MediaType type = MediaType.parse("text/plain");
                        // The request carries three parts in the order uploadPhoto takes them: a
                        // plain-text action name, the image part and a plain-text key.
                        RequestBody action = RequestBody.create("uploadImage", type);
                        RequestBody key = RequestBody.create("YOUR_UPLOAD_KEY", MediaType.parse("text/plain"));
                        ApiClient.getService().uploadPhoto(action, part, key)
                                .enqueue(new UploadCallback(0, fragment));
                    }
                }
                return;
            }
            // Every mode other than 1 treats the target as ChatFragment and uploads the picked
            // image to the chat.
            default: {
                ChatFragment fragment = (ChatFragment) target;
                Uri uri = (Uri) arg;
                if (uri != null) {
                    fragment.uploadMedia(uri, "image");
                }
                return;
            }
        }
    }

    /**
     * Forwards the comment to the fragment's delete confirmation, whatever the mode.
     */
    @Override
    public void onDelete(Comment comment) {
        ((NewsCommentsFragment) target).confirmDelete(comment);
    }

    /**
     * Labels the social tabs by position: 0 team, 1 public, 2 photos, 3 useful and 4 chat, each
     * with its own icon; any other position leaves the tab untouched. For example, position 2
     * passes the checks against 0 and 1, fails the check against 2, and gets the photos title and
     * gallery icon.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        FragmentSocial fragment = (FragmentSocial) target;
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            return;
                        }
                        tab.setText(fragment.getString(R.string.tab_chat));
                        tab.setIcon(R.drawable.ic_chat);
                        return;
                    }
                    tab.setText(fragment.getString(R.string.social_tab_useful));
                    tab.setIcon(R.drawable.ic_tools);
                    return;
                }
                tab.setText(fragment.getString(R.string.title_photos));
                tab.setIcon(R.drawable.ic_gallery);
                return;
            }
            tab.setText(fragment.getString(R.string.social_tab_public));
            tab.setIcon(R.drawable.ic_audience_feed);
            return;
        }
        tab.setText(fragment.getString(R.string.social_tab_team));
        tab.setIcon(R.drawable.it_team_feed);
    }
}
