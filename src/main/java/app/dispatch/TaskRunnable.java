package app.dispatch;

import android.view.View;

import app.background.CodecUtils;
import app.ui3.TipsActivity;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentPodcastCategoryList;

/**
 * One Runnable serves several unrelated jobs. mode selects the case, and target and argument must
 * have the types that case casts them to, or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                FragmentPodcastCategoryList fragment = (FragmentPodcastCategoryList) target;
                Podcast podcast = (Podcast) argument;
                if (fragment.isAdded()) {
                    // isRegistered makes this fragment send the play call at most once.
                    if (!fragment.isRegistered) {
                        fragment.isRegistered = true;
                        int podcastId = podcast.getId();
                        fragment.apiService.addPodcastPlay("addPodcastPlay", podcastId, "YOUR_API_KEY").enqueue(new CodecUtils(4));
                    }
                }
                break;
            case 5:
            default:
                TipsActivity activity = (TipsActivity) target;
                Runnable onComplete = (Runnable) argument;
                // Once the activity is finishing or destroyed, nothing is touched and onComplete
                // is not run.
                if (!activity.isDestroyed()) {
                    if (!activity.isFinishing()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.viewPager.setVisibility(View.VISIBLE);
                        // The dots indicator can be absent, so it is checked for null.
                        if (activity.dotsIndicator != null) {
                            activity.dotsIndicator.setVisibility(View.VISIBLE);
                        }
                        onComplete.run();
                    }
                }
                break;
        }
    }
}
