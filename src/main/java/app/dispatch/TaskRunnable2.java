package app.dispatch;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.ui2.CategoryGridFragment2;
import app.ui2.GiphySearchCallback;

/** Runnable whose action is selected by {@code runnableId}. */
public final class TaskRunnable2 implements Runnable {
    public final int runnableId;
    public final Object runnableObjectId;

    /**
     * target must have the type that case id casts to, or run throws ClassCastException; ids
     * other than 3, 4, 5 and 9 fall to the default case and expect a MainActivity.
     */
    public TaskRunnable2(Object target, int id) {
        this.runnableId = id;
        this.runnableObjectId = target;
    }

    @Override
    public final void run() {
        switch (this.runnableId) {
            case 3:
                View view = ((FragmentPodcastsDetails) this.runnableObjectId).bingeOverlay;
                if (view != null) {
                    // 8 is View.GONE; a null overlay is left alone.
                    view.setVisibility(8);
                    return;
                }
                return;
            case 4:
                ((GiphySearchCallback) this.runnableObjectId).showResultsView();
                return;
            case 5:
                Snackbar.make(((CategoryGridFragment2) this.runnableObjectId).recyclerView, R.string.erreur_r_seau, 0).show();
                return;
            case 9:
                // Last step of the refusal shake (10 px right, 10 px left): back to the rest
                // position in 50 ms.
                ((View) this.runnableObjectId).animate().translationX(0.0f).setDuration(50L).start();
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.runnableObjectId;
                SlidingUpPanelLayout slidingUpPanelLayout = mainActivity.slidingPanel;
                if (slidingUpPanelLayout != null) {
                    SlidingUpPanelLayout.PanelState panelState = slidingUpPanelLayout.getPanelState();
                    SlidingUpPanelLayout.PanelState panelState2 = SlidingUpPanelLayout.PanelState.EXPANDED;
                    // Only an expanded or anchored panel is collapsed; other states and a null
                    // panel leave it unchanged.
                    if (panelState == panelState2 || panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        mainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
