/*
 * Expands the bottom sheet of the dialog given at construction when a dialog is shown. It ignores
 * the DialogInterface that onShow receives.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

public final class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;

    public BottomSheetShowListener2(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        View view = dialog.findViewById(R.id.design_bottom_sheet);
        if (view != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
            // 3 is BottomSheetBehavior.STATE_EXPANDED; with skipCollapsed set, a downward drag
            // hides the sheet instead of leaving it collapsed.
            behavior.setState(3);
            behavior.setSkipCollapsed(true);
        }
    }
}
