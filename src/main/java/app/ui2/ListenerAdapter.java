package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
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

import app.cea.CaptionUtil;
import app.chat2.ControllerImpl;
import app.chat2.ControlsController;
import app.chat2.ControlsLayout;
import app.chat2.PlaybackControls;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.chat2.SessionPlayer;
import app.container.SeiMessageQueue;
import app.core.ListenerSet;
import app.core.ParsableBuffer;
import app.core.PlayerUtil;
import app.credentials.CredentialCallback;
import app.dispatch.TaskRunnable2;
import app.exo.DeviceVolumeInfo;
import app.extractor.SeiReader;
import app.core2.ProgressRequestBody;
import app.helper.ReportHelper;
import app.player.MediaPlayer2;
import app.reactive.Consumer;
import app.result.ResultCallback;
import app.ui.CommentAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One listener object for many callback interfaces. kind picks a branch only in invoke and
 * onRefresh. Every other method casts target to one fixed type, so target must match the interface
 * it is registered for, or the cast throws ClassCastException.
 */
public final class ListenerAdapter implements SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, ResultCallback, Consumer, CommentAdapter.OnReportListener, SeiMessageQueue.SeiConsumer, ListenerSet.Event, RemoteController.RemoteTask, PlaybackControls.ButtonListener, ProgressRequestBody.ProgressListener, OnSuccessListener {

    public final int kind;
    public final Object target;

    public ListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onProgress(long bytesWritten, long totalBytes) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        // A zero or negative total would divide by zero or give a meaningless percentage, so no
        // update is posted.
        if (totalBytes <= 0) {
            return;
        }
        // Upload progress as a percentage
        int progress = (int) ((100 * bytesWritten) / totalBytes);
        // Example: 512 of 2048 bytes gives (100 * 512) / 2048 = 25. Multiplying before dividing
        // keeps the integer result exact. The update is posted only while the progress bar exists.
        if (privateChatActivity.uploadProgressBar != null) {
            privateChatActivity.mediaHelper.post(new DeferredUiUpdate(privateChatActivity, progress, 1));
        }
    }

    @Override
    public void accept(Object obj) {
        CategoryGridFragment2 categoryGridFragment2 = (CategoryGridFragment2) this.target;
        Throwable error = (Throwable) obj;
        // The error can arrive after the view is gone. Views are touched only while the lifecycle
        // flag is set and the fragment is ready.
        if (((AtomicBoolean) categoryGridFragment2.viewLifecycle.flag).get() && categoryGridFragment2.isReady()) {
            categoryGridFragment2.refreshLayout.setRefreshing(false);
            categoryGridFragment2.showRetry(new TaskRunnable2(categoryGridFragment2, 5));
        }
    }

    @Override
    public void consume(long timeUs, ParsableBuffer buffer) {
        CaptionUtil.consume(timeUs, buffer, ((SeiReader) this.target).outputs);
    }

    @Override
    public void onResult(Object obj) {
        HomeFragment homeFragment = (HomeFragment) this.target;
        Uri uri = (Uri) obj;
        // A null result is ignored. The like toggle waits until the fragment is ready.
        if (uri != null) {
            homeFragment.runWhenReady(new LikeToggleCallback(homeFragment, uri));
        }
    }

    @Override
    public void onReport(Comment comment) {
        Context context = ((ShowCommentsFragment) this.target).requireContext();
        ReportHelper.showReport(comment.getId(), context, "show_comment");
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) this.target;
        // Position 0 is the article tab, and every other position is labelled as comments.
        tab.c(fragmentNewsDetails.getString(position == 0 ? R.string.tab_article : R.string.tab_comments));
    }

    @Override
    public void run(RemoteCallbackBinder binder, int sequence) throws RemoteException {
        RemoteController remoteController = (RemoteController) this.target;
        binder.sendCommand(remoteController.stub, sequence);
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 9 and 10 have their own branches. Any other kind is treated as a controller
        // metadata snapshot.
        switch (this.kind) {
            case 9:
                DeviceVolumeInfo volumeInfo = (DeviceVolumeInfo) this.target;
                MediaPlayer2.Listener listener = (MediaPlayer2.Listener) obj;
                boolean muted = volumeInfo.muted;
                listener.onDeviceVolumeChanged(volumeInfo.volume, muted);
                return;
            case 10:
                androidx.media3.exoplayer.e_2.b_2 handler = (androidx.media3.exoplayer.e_2.b_2) this.target;
                ((MediaPlayer2.Listener) obj).onStarted(handler.this$0.N);
                return;
            default:
                ControllerImpl.Snapshot snapshot = (ControllerImpl.Snapshot) this.target;
                ((MediaPlayer2.Listener) obj).onMetadataChanged(snapshot.controller.metadata);
                return;
        }
    }

    @Override
    public void onRefresh() {
        // Kinds 0, 1 and 4 are listed. Any other kind refreshes the social feed.
        switch (this.kind) {
            case 0:
                ((AgendaListFragment) this.target).loadEvents();
                break;
            case 1:
                FragmentFavoritesPodcasts fragmentFavoritesPodcasts = (FragmentFavoritesPodcasts) this.target;
                // When the fragment is not ready, the fetch is skipped entirely.
                if (fragmentFavoritesPodcasts.isReady()) {
                    fragmentFavoritesPodcasts.swipeRefresh.setRefreshing(true);
                    fragmentFavoritesPodcasts.fetchFavorites(new FavoritesPodcastsCallback(fragmentFavoritesPodcasts));
                    break;
                }
                break;
            case 4:
                NewsListFragment newsListFragment = (NewsListFragment) this.target;
                newsListFragment.loadNews(newsListFragment.title);
                break;
            default:
                ((SocialTeamFeedFragment) this.target).loadPosts();
                break;
        }
    }

    @Override
    public void onButtonClicked(ControlsLayout.Item item) {
        ControlsController controller = ((PlaybackControls) this.target).controller;
        SessionPlayer session = controller.session;
        // PlayerUtil decides whether this click means play. Otherwise it pauses, and only when a
        // session exists and reports command 1 as available.
        if (PlayerUtil.shouldShowPlayButton(session, controller.playIfSuppressed)) {
            PlayerUtil.handlePlayButton(session);
        } else if (session != null && session.isCommandAvailable(1)) {
            session.pause();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        CredentialCallback callback = (CredentialCallback) this.target;
        // The success result is forwarded unchanged.
        callback.invoke(obj);
    }
}
