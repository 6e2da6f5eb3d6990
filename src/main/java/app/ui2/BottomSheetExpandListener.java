/*
 * When a bottom sheet dialog is shown, opens its sheet fully expanded and sets it to skip the
 * collapsed state, so dragging down dismisses it instead of stopping halfway. Nothing happens if
 * the sheet view is not found.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

public final class BottomSheetExpandListener implements DialogInterface.OnShowListener {
    public BottomSheetExpandListener() {
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        View sheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            // 3 is BottomSheetBehavior's expanded state.
            behavior.setState(3);
            behavior.setSkipCollapsed(true);
        }
    }
}
