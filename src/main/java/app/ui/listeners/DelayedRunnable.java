/*
 * Marks the splash activity's local data as ready and then calls navigateWhenReady. Every kind
 * takes this path, so the target must be a SplashActivity. The flag is set first so that
 * navigateWhenReady sees it.
 */
package app.ui.listeners;


import com.talnodor.slyradiotv.SplashActivity;


public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                splashActivity.localDataReady = true;
                splashActivity.navigateWhenReady();
                return;
        }
    }
}
