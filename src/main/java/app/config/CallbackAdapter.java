package app.config;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import app.chat2.ConnectionHolder;
import app.chat2.PlayerView;
import app.core2.CategoryCache;
import app.core2.FileUploadHelper;
import app.core2.PodcastIds;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.player.MediaPlayer2;
import app.player.PlayerState;
import app.ui.CommentAdapter;
import app.ui.MiscUtils;
import app.ui2.ActionRunnable;
import app.ui2.AddPodcastFragment;
import app.ui2.CategoryGridFragment;
import app.ui2.ChatFragment;
import app.ui2.NewsCategoryCallback;
import app.ui2.NewsCommentsFragment;
import app.ui2.PickedImageTask;
import app.ui2.UploadCallback;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsCategoriesResponse;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import util.callback.AsyncResult;
import g2.DataCallback;
import g2.StateHolder;
import l2.Controller;
import nb.EventProcessor;
import q1.BaseFragment;
import u2.OptionsSheet;
import y7.ValueSource;
import ye.ValueListener;
import z3.PlaybackEvent;
import z7.RemoteSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

// One adapter for several callbacks; the mode selects what each call does.
public final class CallbackAdapter implements util.callback.ResultCallback.ResultListener, f.ResultCallback,
        CommentAdapter.OnDeleteListener, com.google.android.material.tabs.c_2.b_2, ValueListener,
        StateHolder.StateCallback, DataCallback, OptionsSheet.OptionsListener, RemoteSource.RemoteListener {
    /**
     * Each mode casts this to a different type, so a mode paired with the wrong target fails with
     * ClassCastException at call time.
     */
    public final Object target;
    public final int mode;

    public CallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Always mode 8, so invoke() hands this PlayerState to the Controller; the event argument is
     * not kept.
     */
    public CallbackAdapter(Controller.Event event, PlayerState state) {
        this.mode = 8;
        this.target = state;
    }

    /**
     * Both URLs share one "podcast_" key. Returns null only when both are absent; otherwise a
     * two-element array where either slot may be null.
     */
    public String[] getPodcastUrls(String podcastId) {
        PlayerService service = (PlayerService) target;
        String key = "podcast_" + PodcastIds.keyFor(podcastId);
        String url = (String) service.podcastUrls.get(key);
        String altUrl = (String) service.podcastAltUrls.get(key);
        if (url == null && altUrl == null) {
            return null;
        }
        return new String[]{url, altUrl};
    }

    @Override
    public void accept(Object arg) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            // Mode 5 drops the response once the guard flag is false or the fragment is detached,
            // so no views are touched after teardown.
            case 5: {
                CategoryGridFragment fragment = (CategoryGridFragment) target;
                BasicResponse response = (BasicResponse) arg;
                if (((AtomicBoolean) fragment.lifecycleGuard.state).get() && fragment.isAdded()) {
                    fragment.swipeRefresh.setRefreshing(false);
                    if (response.isSuccess()) {
                        List categories;
                        // A missing payload or category list becomes an empty list, so the cache
                        // and adapter are emptied rather than left with old categories.
                        if (response.getData() != null
                                && ((NewsCategoriesResponse) response.getData()).getCategories() != null) {
                            categories = ((NewsCategoriesResponse) response.getData()).getCategories();
                        } else {
                            categories = new ArrayList<>();
                        }
                        Context context = fragment.requireContext();
                        try {
                            // Stored as JSON under "news_categories" in "category_cache"; mode 0
                            // is MODE_PRIVATE.
                            context.getApplicationContext().getSharedPreferences("category_cache", 0).edit()
                                    .putString("news_categories", CategoryCache.converter.toJson(categories)).apply();
                        } catch (Exception e) {
                            // cache write failures are ignored
                        }
                        // The adapter gets its own copy; later changes to it do not reach the list
                        // passed to NewsCategoryCallback.
                        fragment.categoryAdapter.setItems(new ArrayList<>(categories));
                        // isRepeat is false only on the first successful load after the flag was
                        // set; every later load passes true.
                        boolean isRepeat = !fragment.firstRefresh;
                        fragment.firstRefresh = false;
                        fragment.runOnUi(new NewsCategoryCallback(fragment, isRepeat, categories));
                    } else {
                        // An unsuccessful response still clears the refresh spinner above before
                        // this runs.
                        fragment.runOnUi(new ActionRunnable(fragment, 1));
                    }
                }
                return;
            }
            case 10: {
                Surface surface = (Surface) target;
                ((PlayerView) arg).setSurface(surface);
                return;
            }
            // Every mode other than 5 and 10 lands here, so the target must be an
            // EventProcessor.Handler.
            default:
                ((EventProcessor.Handler) target).handle((PlaybackEvent) arg);
                return;
        }
    }

    /**
     * A negative selection keeps the previous one, but the selection is still reapplied and the
     * content refreshed.
     */
    public void onSelectionChanged(int id, int selection) {
        FragmentFavorites fragment = (FragmentFavorites) target;
        if (selection >= 0) {
            fragment.podcastsCount = selection;
        }
        fragment.updateBadges();
        fragment.showContent();
    }

    @Override
    public void onResult(Object arg) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 1: {
                AddPodcastFragment fragment = (AddPodcastFragment) target;
                Uri uri = (Uri) arg;
                // A null Uri is ignored without any feedback.
                if (uri != null) {
                    // Copies the picked content to a named file; null means the copy failed, so a
                    // snackbar replaces the upload.
                    File file = FileUploadHelper.fileFromUri(fragment.requireContext(), uri, "upload_podcast_image.jpg");
                    if (file == null) {
                        View view = fragment.requireView();
                        MiscUtils.showSnackbar(R.string.error_upload_failed, -1, view, view);
                    } else {
                        // The status text changes before the request is queued; UploadCallback
                        // gets the fragment to report the outcome.
                        fragment.statusText.setText(R.string.uploading_in_progress);
                        MultipartBody.Part part = FileUploadHelper.createPart(file, "image/*");
                        MediaType type = MediaType.d.b("text/plain");
                        // Multipart fields are sent as action, image part, key, in the order
                        // uploadImage takes them.
                        RequestBody action = RequestBody.a.b("uploadImage", type);
                        RequestBody key = RequestBody.a.b("YOUR_UPLOAD_KEY", MediaType.d.b("text/plain"));
                        ((RadioApiService) ApiClient.getInstance().getService()).uploadImage(action, part, key)
                                .enqueue(new UploadCallback(0, fragment));
                    }
                }
                return;
            }
            // Every mode other than 1 treats the target as ChatFragment and hands the Uri to its
            // task runner.
            default: {
                ChatFragment fragment = (ChatFragment) target;
                Uri uri = (Uri) arg;
                if (uri != null) {
                    fragment.runTask(new PickedImageTask(fragment, uri));
                }
                return;
            }
        }
    }

    /**
     * Publishes the delivered source; DelegatingConfigSource reads through this reference from
     * then on.
     */
    @Override
    public void onAvailable(AsyncResult result) {
        ((DelegatingConfigSource) target).current.set((ConfigSource) result.get());
    }

    @Override
    public void onDelete(Comment comment) {
        ((NewsCommentsFragment) target).confirmDelete(comment);
    }

    @Override
    public Object get() {
        return ((ValueSource) target).get();
    }

    /**
     * Positions 0 to 4 get text and icon: team, public, photos, useful, chat. Any other position
     * is left unset.
     */
    @Override
    public void h(TabLayout.g_2 tab, int position) {
        BaseFragment fragment = (FragmentSocial) target;
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            return;
                        }
                        tab.c(fragment.getString(R.string.tab_chat));
                        tab.a(R.drawable.ic_chat);
                        return;
                    }
                    tab.c(fragment.getString(R.string.social_tab_useful));
                    tab.a(R.drawable.ic_tools);
                    return;
                }
                tab.c(fragment.getString(R.string.title_photos));
                tab.a(R.drawable.ic_gallery);
                return;
            }
            tab.c(fragment.getString(R.string.social_tab_public));
            tab.a(R.drawable.ic_audience_feed);
            return;
        }
        tab.c(fragment.getString(R.string.social_tab_team));
        tab.a(R.drawable.it_team_feed);
    }

    /**
     * Mode 8 forwards the stored PlayerState; every other mode reads the player's current state at
     * call time.
     */
    @Override
    public void invoke(Object arg) {
        switch (mode) {
            case 8: {
                PlayerState state = (PlayerState) target;
                ((Controller) arg).notifyState(state);
                return;
            }
            default: {
                ConnectionHolder holder = (ConnectionHolder) target;
                ((MediaPlayer2.ResultListener) arg).onStateChanged(holder.mediaPlayer.data.current);
                return;
            }
        }
    }
}
