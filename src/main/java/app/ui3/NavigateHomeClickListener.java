/*
 * Click handler for a drawer entry that always closes the drawer first. When goHome is true it
 * navigates to the home destination and schedules the HomeFragment token fetch; otherwise it shows
 * the login prompt anchored on the clicked view.
 */
package app.ui3;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.core2.LoginPromptHelper;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

public final class NavigateHomeClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final boolean goHome;

    public NavigateHomeClickListener(MainActivity activity, boolean goHome) {
        this.activity = activity;
        this.goHome = goHome;
    }

    @Override
    public void onClick(View v) {
        MainActivity act = activity;
        act.closeDrawer();
        if (goHome) {
            NavController nav = Navigation.findNavController(act, R.id.nav_host_fragment);
            try {
                // Navigates only when not already at home, so no duplicate home entry is pushed;
                // navigation exceptions are swallowed so the token fetch below is still scheduled.
                if (nav.getCurrentDestination() != null && nav.getCurrentDestination().getId() != R.id.homeFragment) {
                    nav.navigate(R.id.homeFragment, null, null);
                }
            } catch (Exception ignored) {}

            // The 250 ms delay gives the home fragment time to attach; the retry chain starts at
            // count 0 and keeps looking for it.
            new Handler(Looper.getMainLooper()).postDelayed(new HomeFragmentRetryRunnable(act, 0), 250);
        } else {
            LoginPromptHelper.showLoginPrompt(v);
        }
    }
}
