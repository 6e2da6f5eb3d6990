/*
 * Runnable that performs one deferred UI or network step, chosen by kind, on the target object
 * passed in. Each case casts target to the type that case expects, so kind and target must be
 * paired correctly at creation. The cases cover the podcast list and detail screens, the social
 * screen's loading reveal, a Giphy result display, a top-podcast request from the player service,
 * popup dismissal, a view shake step and a chat avatar reset.
 */
package app.work;

import android.view.View;
import android.widget.PopupWindow;

import app.core2.MainThreadExecutor;
import app.dispatch.DispatchRunnable;
import app.dispatch.TaskRunnable2;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.ChatCallbackHandler;
import app.ui2.ApiResponseHandler;
import app.ui2.GiphyCallback;
import app.ui2.StartupTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.player.PlayerService;

public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // Case 3 passes i as 0.
        int i = 0;
        Object obj = this.target;
        switch (kind) {
            case 2:
                ((FragmentPodcastFullList) obj).swipeRefreshLayout.setRefreshing(false);
                break;
            case 3:
                final FragmentPodcastsDetails fragmentPodcastsDetails = (FragmentPodcastsDetails) obj;
                try {
                    // The download runs on whatever thread executes this task. Success and failure
                    // each post their follow-up to the main thread through MainThreadExecutor.
                    fragmentPodcastsDetails.downloadEpisode(FragmentPodcastsDetails.toAbsoluteUrl(fragmentPodcastsDetails.audioUrl));
                    MainThreadExecutor.INSTANCE.execute(new DispatchRunnable(fragmentPodcastsDetails, 3));
                    break;
                } catch (Exception unused) {
                    MainThreadExecutor.INSTANCE.execute(new StartupTask(fragmentPodcastsDetails, i));
                    break;
                }
            case 4:
                FragmentSocial fragmentSocial = (FragmentSocial) obj;
                // Skipped when the fragment is detached, so its views are not touched after
                // removal and isLoaded keeps its value.
                if (fragmentSocial.isAdded()) {
                    fragmentSocial.isLoaded = true;
                    ShimmerFrameLayout shimmerFrameLayout = fragmentSocial.shimmerLayout;
                    if (shimmerFrameLayout != null) {
                        shimmerFrameLayout.stopShimmer();
                        fragmentSocial.shimmerLayout.setVisibility(8);
                    }
                    View view = fragmentSocial.viewPager;
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    View view2 = fragmentSocial.tabLayout;
                    if (view2 != null) {
                        view2.setVisibility(0);
                        // The tab layout starts fully transparent and fades to opaque over 300 ms.
                        fragmentSocial.tabLayout.setAlpha(0.0f);
                        fragmentSocial.tabLayout.animate().alpha(1.0f).setDuration(300L).start();
                        break;
                    }
                }
                break;
            case 5:
                ((GiphyCallback) obj).showResults();
                break;
            case 6:
                PlayerService playerService = (PlayerService) obj;
                PlayerService instance = PlayerService.instance;
                ((RadioApiService) ApiClient.getService()).getTopPodcasts("getRecentPodcasts", 20, "YOUR_API_KEY").enqueue(new ApiResponseHandler(playerService, 3));
                break;
            case 7:
                ((PopupWindow) obj).dismiss();
                break;
            case 8:
                View view3 = (View) obj;
                // Shifts the view 10 px left in 50 ms, then continues with TaskRunnable2 kind 9.
                view3.animate().translationX(-10.0f).setDuration(50L).withEndAction(new TaskRunnable2(view3, 9)).start();
                break;
            case 9:
            // Kind 9 and any kind not listed above, including 0 and 1, end here, so their target
            // must be a ChatCallbackHandler.
            default:
                ((ChatCallbackHandler) obj).setAvatarIfTagMatches(null);
                break;
        }
    }
}
