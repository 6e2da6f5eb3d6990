/*
 * Serves as one adapter for several unrelated callback interfaces. The kind chosen at construction
 * picks the behavior, and the target holds the object each callback works on. Each callback casts
 * target to the type it expects, so an adapter must only be registered for the callbacks that
 * match its target. BufferDecoder relies on a kind-0 adapter whose target is the decoder. Other
 * callbacks drive UI work: uploads, comment validation, GIF picks, list refreshes, favorite
 * toggles, tab titles and badge updates.
 */
package app.buffers;

import app.ui.CommentAdapter;
import app.ui.GifAdapter;
import app.ui.PodcastSmallAdapter;
import app.ui.ResultMapper;

import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.CommentValidationCallback;
import app.tracking.Tracker;
import app.util2.ParcelHelper;
import app.work.ScrollToBottomTask;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.audience.ImmersiveController;

import java.util.ArrayList;
import app.ui2.CategoryGridFragment;
import app.ui2.ChatFragment;
import app.ui2.GiphyPopularFragment;
import app.ui2.GiphySearchSheet;
import app.ui2.NewsCommentsFragment;
import app.ui2.PodcastFavoriteCallback;
import app.ui2.PodcastFavoriteCallback2;

public final class ListenerAdapter implements CommentAdapter.OnValidateListener, TabLayoutMediator.TabConfigurationStrategy, GifAdapter.GifClickListener, ActivityResultCallback, MainActivity.LikeCountCallback, FragmentPodcastsDetails.UserIdListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int kind;

    /**
     * The activity argument is not kept; only the string target and kind 13 are stored, and
     * accept's default branch uses that string as a title.
     */
    public ListenerAdapter(MainActivity activity, String target) {
        this.kind = 13;
        this.target = target;
    }

     public ListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onActivityResult(Object obj) {
        int kind = this.kind;
        Object loadModel = this.target;
        switch (kind) {
            // Kind 8 uploads the picked Uri to the chat as a document; a null result leaves the
            // chat unchanged.
            case 8:
                Uri uri = (Uri)obj;
                if (uri != null) {
                    ((ChatFragment) loadModel).uploadMedia(uri, "document");
                }
                break;
            default:
                Boolean loaded = (Boolean)obj;
                MainActivity ac = (MainActivity) loadModel;
                if (Boolean.TRUE.equals(loaded)) {
                }
                break;
        }
    }


    @Override
    public final void onValidate(final Comment comment) {
        NewsCommentsFragment self = (NewsCommentsFragment) target;
        // The request is only sent while the fragment is attached. The callback receives both the
        // fragment and the comment to act on the reply.
        if (self.isAdded()) {
            ResultMapper.getService().validateComment("validateComment", comment.getId(), "YOUR_API_KEY")
                    .enqueue(new CommentValidationCallback(self, comment));
        }
    }
    @Override
    public final void onGifClick(GiphyGif gif) {
        GiphyPopularFragment fragment = (GiphyPopularFragment) target;
        gif.getTitle();
        // Saving to the recent list may fail without stopping the pick; the error is only logged.
        try {
            UserPreferencesStore manager = new UserPreferencesStore(fragment.getContext());
            manager.saveRecentGif(gif);
        } catch (Exception e) {
            android.util.Log.e("GiphyPopular", "Error adding to recent", e);
        }
        Fragment currentChild = fragment.getParentFragment();
        // The pick is passed on only when this fragment sits inside a GiphySearchSheet that has a
        // listener. In that case the listener is called before the sheet is dismissed. Without a
        // listener the sheet stays open.
        if (currentChild instanceof GiphySearchSheet) {
            GiphySearchSheet searchSheet = (GiphySearchSheet) currentChild;
            if (searchSheet.selectListener != null) {
                GiphySearchSheet.GiphySelectListener listener = searchSheet.selectListener;
                if (listener != null) {
                    listener.onGifSelected(gif);
                }
                searchSheet.dismiss();
            }
        }
    }
    @Override
    public final void onRefresh() {
        switch (kind) {
            default:
                ((CategoryGridFragment) target).loadCategories();
                break;
            // Kind 3 resets the podcast list to page 0, reloads from the first page and posts a
            // scroll task. Every other kind reloads the category grid.
            case 3:
                FragmentPodcastFullList instance = (FragmentPodcastFullList) target;
                PodcastSmallAdapter instanceAdapter = instance.adapter;
                ArrayList list = instanceAdapter.podcasts;
                // The size is read before clear so it can be passed to notifyItemRangeRemoved with start 0. The call is
                // skipped when the list was already empty.
                int smallProfilePicturesCount = list.size();
                list.clear();
                if (smallProfilePicturesCount > 0) {
                    instanceAdapter.notifyItemRangeRemoved(0, smallProfilePicturesCount);
                }
                instance.allPodcasts.clear();
                instance.currentPage = 0;
                instance.allPodcasts = new ArrayList<>();
                instance.loadNextPage();
                instance.recyclerView.post(new ScrollToBottomTask(instance, 2));
                break;
        }
    }

    /**
     * Delegates to accept, so both entry points share the same kind-based behavior.
     */
    @Override
    public final void accept2(String value) {
        accept(value);
    }

    @Override
    public final void accept(String imagePath) {
        int kind = this.kind;
        Object loadModel = this.target;
        switch (kind) {
            // Kind 4 flips the favorite state shown on the button before the server call. A
            // missing tag counts as not favorite, so the first tap adds the podcast. The string
            // argument is sent as the first request parameter with the podcast id.
            case 4:
                FragmentPodcastsDetails self = (FragmentPodcastsDetails) loadModel;
                boolean isFavorite = Boolean.TRUE.equals(self.favoriteButton.getTag());
                boolean newFavoriteState = !isFavorite;
                self.favoriteButton.setTag(newFavoriteState);
                self.favoriteButton.setImageResource(newFavoriteState ? R.drawable.ic_favorite_24 : R.drawable.ic_favorite_border);
                ParcelHelper.setFavoriteStateDescription(self.favoriteButton, newFavoriteState);
                // The new state chooses between the add and remove requests, each with its own
                // callback.
                if (newFavoriteState) {
                    Tracker.track("podcast_favorite_add", self.title);
                    self.apiService.addFavorite("addPodcastFavorite", String.valueOf(imagePath), self.podcastId, "YOUR_API_KEY")
                            .enqueue(new PodcastFavoriteCallback(self, imagePath));
                } else {
                    self.apiService.removePodcastFavorite("removePodcastFavorite", String.valueOf(imagePath), self.podcastId, "YOUR_API_KEY")
                            .enqueue(new PodcastFavoriteCallback2(self));
                }

                break;
            default:
                // For other kinds the target is the title string, appended to the audience event's
                // message with the icon name ic_bio.
                String titleText = (String)loadModel;
                ImmersiveController.sendAudienceEvent(imagePath, "a consulté la biographie de " + titleText, "ic_bio", 0, null);
        }
    }
/**
 * A negative copyCount leaves newsCount unchanged. Badges are refreshed and content shown in every
 * case.
 */
public void updateFavorites(int copyCount, int favCount) {
    FragmentFavorites self = (FragmentFavorites) target;
    if (copyCount >= 0) {
        self.newsCount = copyCount;
    }
    self.updateBadges();
    self.showContent();
}

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        FragmentVideoDetails self = (FragmentVideoDetails) target;
        // Position 0 gets the description title; every other position gets the comments title.
        tab.setText(self.getString(position == 0 ? R.string.tab_description : R.string.tab_comments));
    }

}
