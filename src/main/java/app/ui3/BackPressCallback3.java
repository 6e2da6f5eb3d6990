/*
 * Handles back presses for a BaseActivity by trying three things in order: close the sliding
 * panel, navigate up, then finish the activity.
 */
package app.ui3;

import androidx.activity.OnBackPressedCallback;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class BackPressCallback3 extends OnBackPressedCallback {
    public final BaseActivity activity;

    public BackPressCallback3(BaseActivity activity) {
        // Passing true enables the callback from construction, so it takes back presses as soon as
        // it is registered.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.activity.slidingPanel != null && (this.activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || this.activity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (this.activity.navController == null || !this.activity.navController.navigateUp()) {
            this.activity.finish();
        }

    }
}
