/*
 * Reacts to the main activity's sliding player panel. While the panel moves, it fades the small
 * header out and the error layout in. When the panel settles at expanded or collapsed, it swaps
 * which header and bottom bar are shown and whether the panel is clickable. Both callbacks check
 * the session manager's connected flag before touching views, and both skip the view updates while
 * any of the four views is null.
 */
package app.ui3;

import android.view.View;

import com.talnodor.slyradiotv.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.session.SessionManager;

/**
 * Keeps the player panel collapsed for offline users and cross-fades the headers while it
 * slides.
 */
public final class PanelSlideHandler implements SlidingUpPanelLayout.PanelSlideListener {

    private final MainActivity activity;

    public PanelSlideHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

        final MainActivity a = this.activity;
        // Any movement past 1% while offline snaps the panel back to collapsed. The small
        // tolerance lets the resting collapsed position pass.
        if (slideOffset > 0.01f && !SessionManager.getInstance().connected) {
            a.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        // Checked only after the offline snap, which needs just the sliding panel.
        if (a.bottomBar == null || a.maxHeaderLayout == null || a.minHeader == null || a.errorLayout == null) return;

        // The small header fades 1.5 times as fast as the panel opens: at offset 0.4 its alpha is
        // 0.4, and from about 0.67 it is fully hidden. The error layout's alpha simply follows the
        // offset.
        a.minHeader.setAlpha(Math.max(0.0f, 1.0f - slideOffset * 1.5f));
        a.errorLayout.setAlpha(slideOffset);
        // Both views become visible as soon as the panel leaves collapsed; the bottom bar is
        // hidden again only on reaching expanded.
        if (slideOffset > 0 && a.maxHeaderLayout.getVisibility() != View.VISIBLE) {
            a.maxHeaderLayout.setVisibility(View.VISIBLE);
            a.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

        final com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState expanded = SlidingUpPanelLayout.PanelState.EXPANDED;
        final com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState collapsed = SlidingUpPanelLayout.PanelState.COLLAPSED;

        // Reaching expanded while offline collapses the panel again and shows the no-internet
        // prompt with no retry action.
        if (newState == expanded && !SessionManager.getInstance().connected) {
            this.activity.slidingPanel.setPanelState(collapsed);
            NoInternetPrompt.show(this.activity, null);
            return;
        }
        if (this.activity.bottomBar == null || this.activity.maxHeaderLayout == null || this.activity.minHeader == null || this.activity.errorLayout == null) return;

        if (newState == expanded) {
            this.activity.maxHeaderLayout.setVisibility(View.VISIBLE);
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.errorLayout.setAlpha(1.0f);
            this.activity.slidingPanel.setClickable(true);
            return;
        }
        // Other states, such as anchored or dragging, leave the views as the last slide callback
        // set them.
        if (newState == collapsed) {
            this.activity.maxHeaderLayout.setVisibility(View.GONE);
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.minHeader.setAlpha(1.0f);
            this.activity.slidingPanel.setClickable(false);
        }
    }
}
