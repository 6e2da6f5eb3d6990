/*
 * Moves the splash progress bar from 0 to 100 over 800 ms by reposting itself every 30 ms. It
 * stops once that time has passed, the activity has navigated, or the activity is finishing.
 */
package app.ui3;

import android.os.SystemClock;
import android.widget.ProgressBar;

import com.talnodor.slyradiotv.SplashActivity;

public final class SplashProgressRunnable implements Runnable {

    private final SplashActivity activity;
    private final long startTime;

    public SplashProgressRunnable(SplashActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() {

        SplashActivity a = this.activity;
        if (a.navigated || a.isFinishing()) return;

        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        // At 400 ms elapsed this gives 50. A tick at 820 ms is capped at 100 and, since 820 is not
        // below 800, posts nothing further.
        int progress = (int) Math.min(100, elapsed * 100 / 800);
        if (a.progressBar != null) a.progressBar.setProgress(progress);
        if (elapsed < 800) {
            a.handler.postDelayed(this, 30);
        }
    }
}
