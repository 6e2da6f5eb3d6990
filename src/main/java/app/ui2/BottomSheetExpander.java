/*
 * As a dialog show listener, it looks up the Material bottom sheet container and, when present,
 * changes its behavior so the sheet never rests half open.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

// Opens the bottom sheet fully expanded when the dialog is shown.
public final class BottomSheetExpander implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View sheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            // 3 is STATE_EXPANDED; skipping the collapsed state makes a downward drag hide the
            // sheet directly.
            behavior.setState(3);
            behavior.setSkipCollapsed(true);
        }
    }
}
