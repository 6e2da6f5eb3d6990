package app.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.core2.MainThreadExecutor;
import app.dispatch.DispatchRunnable;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.session.AppUtils;
import app.tasks2.TaskRunner;
import app.ui.ChatCallbackHandler;
import app.ui2.ApiResponseHandler;
import app.ui2.GiphyCallback;
import app.ui2.StartupTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.player.PlayerService;

import indicator.IndicatorAnimation;
import indicator.IndicatorView;
import indicator.IndicatorView.IndicatorAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinutil.KotlinUtils;

/**
 * The target's type depends on kind. A mismatched pair throws ClassCastException in run().
 */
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
        // The variable i is shared. Case 3 passes it as 0, and the default branch uses it as a
        // loop counter starting at 0.
        int i = 0;
        Object obj = this.target;
        switch (kind) {
            case 0:
                AgendaFragment.runPending((AgendaFragment) obj);
                break;
            case 1:
                ((TaskRunner) obj).process();
                break;
            case 2:
                ((FragmentPodcastFullList) obj).swipeRefreshLayout.setRefreshing(false);
                break;
            case 3:
                final FragmentPodcastsDetails fragmentPodcastsDetails = (FragmentPodcastsDetails) obj;
                // The download runs on the calling thread. The success and failure follow-ups are
                // posted to the main thread.
                try {
                    fragmentPodcastsDetails.downloadEpisode(FragmentPodcastsDetails.toAbsoluteUrl(fragmentPodcastsDetails.audioUrl));
                    MainThreadExecutor.INSTANCE.execute(new DispatchRunnable(fragmentPodcastsDetails, 3));
                    break;
                } catch (Exception unused) {
                    MainThreadExecutor.INSTANCE.execute(new StartupTask(fragmentPodcastsDetails, i));
                    break;
                }
            case 4:
                FragmentSocial fragmentSocial = (FragmentSocial) obj;
                if (fragmentSocial.y()) {
                    fragmentSocial.isLoaded = true;
                    ShimmerFrameLayout shimmerFrameLayout = fragmentSocial.shimmerLayout;
                    if (shimmerFrameLayout != null) {
                        // The shimmer is stopped before being set GONE (8). The pager and tabs
                        // become VISIBLE (0).
                        shimmerFrameLayout.c();
                        fragmentSocial.shimmerLayout.setVisibility(8);
                    }
                    View view = fragmentSocial.viewPager;
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    View view2 = fragmentSocial.tabLayout;
                    if (view2 != null) {
                        view2.setVisibility(0);
                        // The tabs fade in from alpha 0 to 1 over 300 ms.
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
                ((RadioApiService) ApiClient.buildRetrofit().getService()).getTopPodcasts("getRecentPodcasts", 20, "YOUR_API_KEY").enqueue(new ApiResponseHandler(playerService, 3));
                break;
            case 7:
                ((PopupWindow) obj).dismiss();
                break;
            case 8:
                View view3 = (View) obj;
                // Shifts the view 10 px left in 50 ms, then continues with EndActionRunnable kind
                // 9.
                view3.animate().translationX(-10.0f).setDuration(50L).withEndAction(new EndActionRunnable(view3, 9)).start();
                break;
            case 9:
                ((ChatCallbackHandler) obj).setAvatarIfTagMatches(null);
                break;
            default:
                IndicatorView indicatorView = (IndicatorView) obj;
                int defaultMode = IndicatorView.DEFAULT_MODE;
                ArrayList<ImageView> indicators = indicatorView.indicators;
                int currentSize = indicators.size();
                IndicatorAdapter indicatorAdapter = indicatorView.adapter;
                KotlinUtils.checkNotNull(indicatorAdapter);
                // Brings the indicator count in line with the adapter count. For example, 3
                // indicators and a count of 5 adds 2. A count of 2 removes 1.
                if (currentSize < indicatorAdapter.getCount()) {
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    int count = indicatorAdapter.getCount();
                    int size = indicators.size();
                    while (i < count - size) {
                        // The loop index is passed, not the absolute position.
                        indicatorView.addIndicator(i);
                        i++;
                    }
                } else {
                    int size2 = indicators.size();
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    if (size2 > indicatorAdapter.getCount()) {
                        int size3 = indicators.size();
                        indicatorAdapter = indicatorView.adapter;
                        KotlinUtils.checkNotNull(indicatorAdapter);
                        int excess = size3 - indicatorAdapter.getCount();
                        while (i < excess) {
                            indicatorView.removeIndicator();
                            i++;
                        }
                    }
                }
                indicatorView.refresh();
                Iterator<ImageView> it = indicators.iterator();
                while (it.hasNext()) {
                    // Every indicator is resized to the width, truncated to int.
                    AppUtils.setViewWidth(it.next(), (int) indicatorView.indicatorWidth);
                }
                indicatorAdapter = indicatorView.adapter;
                KotlinUtils.checkNotNull(indicatorAdapter);
                // The animation restarts only for an active adapter, starting from its current
                // value.
                if (indicatorAdapter.isActive()) {
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    indicatorAdapter.reset();
                    IndicatorAnimation animation = indicatorView.createAnimation();
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    indicatorAdapter.setAnimation(animation);
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    animation.start(indicatorAdapter.getValue(), 0.0f);
                }
                break;
        }
    }
}
