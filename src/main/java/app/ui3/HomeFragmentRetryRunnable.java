/*
 * Finds a HomeFragment under the nav host and asks it to fetch an auth token. If no fragment is
 * ready yet, it reposts itself on the main looper with an incremented count.
 */
package app.ui3;

import android.os.Handler;
import android.os.Looper;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import androidx.fragment.app.Fragment;
import app.ui2.MultiActionCallback;

public final class HomeFragmentRetryRunnable implements Runnable {

    private final MainActivity activity;
    private final int retryCount;

    public HomeFragmentRetryRunnable(MainActivity activity, int retryCount) {
        this.activity = activity;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        MainActivity act = activity;

        // Ends the retry chain once the activity is going away.
        if (act.isFinishing() || act.isDestroyed()) return;

        Fragment host = act.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (host != null) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    // A fragment that is present but has no view yet does not count, so the chain
                    // keeps retrying.
                    if (f.isAdded() && f.getView() != null) {
                        ((HomeFragment) f).fetchAuthToken(new MultiActionCallback((HomeFragment) f, 3));
                        return;
                    }
                }
            }
        }

        // Started at 0 from NavigateHomeClickListener, this allows runs at counts 0 through 10,
        // that is 11 attempts, before giving up silently.
        if (retryCount < 10) {
            int nextCount = retryCount + 1;
            // With a chain started at 0, nextCount is at least 1, so the delay is 150 ms; 250 ms
            // applies only to a chain started at -1.
            long delay = nextCount == 0 ? 250 : 150;
            new Handler(Looper.getMainLooper()).postDelayed(new HomeFragmentRetryRunnable(act, nextCount), delay);
        }
    }
}
