package app.ui3;

import com.talnodor.slyradiotv.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import q4.a0_2;

/**
 * Back handling: an expanded or anchored sliding panel is collapsed first and the press ends
 * there. Only after that does the nav controller get a turn.
 */
public final class PanelBackCallback extends d.s_2 {

    private final MainActivity activity;

    public PanelBackCallback(MainActivity mainActivity) {
        super(true);
        this.activity = mainActivity;
    }

    @Override
    public void b() {

        final MainActivity a = this.activity;
        if (a.slidingPanel2 != null) {
            final SlidingUpPanelLayout.PanelState state = a.slidingPanel2.getPanelState();
            if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                a.slidingPanel2.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }
            if (state == SlidingUpPanelLayout.PanelState.ANCHORED) {
                a.slidingPanel2.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }
        }

        final a0_2 nc = a.navController2;
        if (nc != null) {
            // handleRootBack runs only when e() returns false. With no controller, the press does
            // nothing.
            if (!nc.e()) {
                a.handleRootBack();
            }
        }
    }
}
