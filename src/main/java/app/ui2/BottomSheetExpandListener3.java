/*
 * When a BottomSheetDialog is shown, opens its sheet fully expanded and sets skipCollapsed, so a
 * downward drag hides the sheet instead of stopping at the collapsed height.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

public final class BottomSheetExpandListener3 implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialog) {
        // The cast means this listener must only be attached to a BottomSheetDialog, or it throws
        // ClassCastException.
        View bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        // If the dialog has no design_bottom_sheet view, the sheet keeps its default behaviour.
        if (bottomSheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }
}
