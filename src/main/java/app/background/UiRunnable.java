package app.background;

import android.content.Context;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.SplashActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
            case 0: {
                // Core size 0 and keep-alive 0 let the single worker thread exit once the task
                // ends. A new executor is built on every run.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new StartupTask((Context) target, 0));
                break;
            }
            case 1: {
                HomeFragment fragment = (HomeFragment) target;
                if (fragment.y()) {
                    ShimmerFrameLayout shimmerLayout = fragment.shimmerHome;
                    if (shimmerLayout != null) {
                        // Stops the shimmer before hiding it. 8 is View.GONE, and 0 below is
                        // View.VISIBLE.
                        shimmerLayout.c();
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
                // Skips when navigation already happened or the activity is finishing, so
                // navigateWhenReady is not triggered twice or on a closing activity.
                if (!splashActivity.navigated && !splashActivity.isFinishing()) {
                    splashActivity.localDataReady = true;
                    splashActivity.navigateWhenReady();
                }
                break;
            }
        }
    }
}
