package app.tasks;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.talnodor.slyradiotv.MainActivity;

/**
 * Posted on the sliding panel when MainActivity is opened with "expand_panel" (onCreate, kind 2,
 * and onNewIntent): once the panel is laid out, the player is expanded. The panel's own listener
 * folds it back for a listener who is not logged in.
 */
public final class ExpandPanelTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ExpandPanelTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SlidingUpPanelLayout panel = activity.slidingPanel;
        if (panel != null && !activity.isFinishing()) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
}
