/*
 * Runs once the bottom-sheet dialog is shown and adjusts its sheet view. The background is made
 * transparent, the collapsed state is skipped, the height is capped, and the sheet is opened fully
 * expanded.
 */
package app.ui3;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// Shows the bottom sheet expanded on a transparent background, sized from 82% of the screen height.
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;

    public BottomSheetShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        View bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        // A dialog without the standard design_bottom_sheet view keeps its default look and
        // behaviour.
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(true);
            // The cap is 82% of the display height, truncated to an int. For example, 2000 px
            // gives a maximum of 1640 px.
            behavior.setMaxHeight((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.82f));
            // 3 is BottomSheetBehavior.STATE_EXPANDED. Because collapsing is skipped, the sheet
            // opens straight at full height.
            behavior.setState(3);
        }
    }
}
