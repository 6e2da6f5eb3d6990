/*
 * Adapts several screens to library callbacks: upload progress for private chat, error handling
 * for a category grid, avatar picking on home, comment reports, news tab titles and
 * pull-to-refresh for four lists.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.Comment;
import com.talnodor.fragment.AgendaListFragment;
import com.talnodor.fragment.FavoritesPodcastsCallback;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.fragment.SocialTeamFeedFragment;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.dispatch.TaskRunnable2;
import app.core2.ProgressRequestBody;
import app.core2.ReportDialog;
import app.ui.CommentAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * One listener object for many callback interfaces. kind picks a branch only in onRefresh. Every other method casts target to one fixed type, so target must match the interface
 * it is registered for, or the cast throws ClassCastException.
 */
public final class ListenerAdapter implements SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback, Consumer, CommentAdapter.OnReportListener, ProgressRequestBody.ProgressListener {

    /**
     * Read only by onRefresh: 0 is the agenda, 1 favourite podcasts, 4 news, and any other value,
     * including 2 and 3, the social feed.
     */
    public final int kind;
    public final Object target;

    public ListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onProgress(long bytesWritten, long totalBytes) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        // An unknown or zero total would divide by zero, so nothing is posted.
        if (totalBytes <= 0) {
            return;
        }
        // Upload progress as a percentage
        int progress = (int) ((100 * bytesWritten) / totalBytes);
        if (privateChatActivity.uploadProgressBar != null) {
            // The update is posted through mediaHelper as a DeferredUiUpdate of kind 1 carrying
            // the percentage.
            privateChatActivity.mediaHelper.post(new DeferredUiUpdate(privateChatActivity, progress, 1));
        }
    }

    @Override
    public void accept(Object obj) {
        CategoryGridFragment2 categoryGridFragment2 = (CategoryGridFragment2) this.target;
        // The error value itself is not read; only the fragment's state decides what happens.
        Throwable error = (Throwable) obj;
        // Acts only while the lifecycle flag is set and the fragment is added, then stops the
        // spinner and shows content with a TaskRunnable2 of kind 5.
        if (((AtomicBoolean) categoryGridFragment2.viewLifecycle.payload).get() && categoryGridFragment2.isAdded()) {
            categoryGridFragment2.refreshLayout.setRefreshing(false);
            categoryGridFragment2.showContent(new TaskRunnable2(categoryGridFragment2, 5));
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        HomeFragment homeFragment = (HomeFragment) this.target;
        Uri uri = (Uri) obj;
        // A null result is ignored. The picked image is uploaded as the avatar once the user id or
        // token is known.
        if (uri != null) {
            homeFragment.fetchAuthToken(new ActionCallback2(homeFragment, uri));
        }
    }

    @Override
    public void onReport(Comment comment) {
        Context context = ((ShowCommentsFragment) this.target).requireContext();
        // The comment id is reported with the source tag show_comment.
        ReportDialog.showReportDialog(comment.getId(), context, "show_comment");
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) this.target;
        // Position 0 is the article tab; every other position is labelled as comments.
        tab.setText(fragmentNewsDetails.getString(position == 0 ? R.string.tab_article : R.string.tab_comments));
    }

    @Override
    public void onRefresh() {
        switch (this.kind) {
            case 0:
                ((AgendaListFragment) this.target).loadEvents();
                break;
            case 1:
                FragmentFavoritesPodcasts fragmentFavoritesPodcasts = (FragmentFavoritesPodcasts) this.target;
                // A detached fragment ignores the pull; otherwise the spinner is forced on and the
                // user id is resolved with a FavoritesPodcastsCallback.
                if (fragmentFavoritesPodcasts.isAdded()) {
                    fragmentFavoritesPodcasts.swipeRefresh.setRefreshing(true);
                    fragmentFavoritesPodcasts.resolveUserId(new FavoritesPodcastsCallback(fragmentFavoritesPodcasts));
                    break;
                }
                break;
            case 4:
                NewsListFragment newsListFragment = (NewsListFragment) this.target;
                // Reloads using the list's own title field as the argument.
                newsListFragment.loadNews(newsListFragment.title);
                break;
            default:
                ((SocialTeamFeedFragment) this.target).loadPosts();
                break;
        }
    }
}
