/*
 * Handles Back on the main screen in priority order. An open player panel is collapsed first;
 * otherwise the navigation back stack is popped, and the exit dialog appears only when nothing is
 * left to pop.
 */
package app.ui3;

import com.talnodor.slyradiotv.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;

public final class PanelBackCallback extends OnBackPressedCallback {

    private final MainActivity activity;

    public PanelBackCallback(MainActivity mainActivity) {
        super(true);
        this.activity = mainActivity;
    }

    @Override
    public void handleOnBackPressed() {

        final MainActivity a = this.activity;
        if (a.slidingPanel != null) {
            final SlidingUpPanelLayout.PanelState state = a.slidingPanel.getPanelState();
            if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                a.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }
            // Anchored counts as open too, so a half-open panel also collapses before any
            // navigation happens.
            if (state == SlidingUpPanelLayout.PanelState.ANCHORED) {
                a.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }
        }

        final NavController nc = a.navController;
        // Without a navigation controller the press is consumed and nothing happens, since this
        // callback stays enabled.
        if (nc != null) {
            if (!nc.popBackStack()) {
                a.showExitDialog();
            }
        }
    }
}
