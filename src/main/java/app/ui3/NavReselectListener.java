package app.ui3;

import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationBarView;
import com.talnodor.slyradiotv.MainActivity;

/**
 * A tap on the bottom tab already selected goes back to that tab's own screen, dropping what was
 * opened above it; on the tab's screen itself it does nothing.
 */
public final class NavReselectListener implements NavigationBarView.OnItemReselectedListener {
    public final MainActivity activity;

    public NavReselectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNavigationItemReselected(MenuItem item) {
        NavController nav = activity.navController;
        if (nav == null || nav.getCurrentDestination() == null) return;
        if (nav.getCurrentDestination().getId() != item.getItemId()) {
            nav.popBackStack(item.getItemId(), false);
        }
    }
}
