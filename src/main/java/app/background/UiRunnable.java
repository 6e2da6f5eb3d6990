/*
 * Runs one of two UI steps, chosen by kind. Kind 1 swaps the HomeFragment's shimmer placeholder
 * for its scroll content. Any other kind marks SplashActivity local data as ready and asks it to
 * navigate. target must match the kind's cast.
 */
package app.background;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.SplashActivity;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                HomeFragment fragment = (HomeFragment) target;
                // Skips everything when the fragment is not attached, and each view is
                // null-checked on its own, so either half can still run.
                if (fragment.isAdded()) {
                    ShimmerFrameLayout shimmerLayout = fragment.shimmerHome;
                    if (shimmerLayout != null) {
                        shimmerLayout.stopShimmer();
                        fragment.shimmerHome.setVisibility(8);
                    }
                    View scrollLayout = fragment.homeScrollView;
                    if (scrollLayout != null) {
                        scrollLayout.setVisibility(0);
                    }
                }
                break;
            }
            default: {
                SplashActivity splashActivity = (SplashActivity) target;
                // Does nothing once navigated is set or the activity is finishing, so a late post
                // cannot trigger navigation twice.
                if (!splashActivity.navigated && !splashActivity.isFinishing()) {
                    splashActivity.localDataReady = true;
                    splashActivity.navigateWhenReady();
                }
                break;
            }
        }
    }
}
