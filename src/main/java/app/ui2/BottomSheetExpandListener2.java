/*
 * Fully expands a bottom sheet dialog when it appears. The dialog passed to onShow must be a
 * BottomSheetDialog.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

public final class BottomSheetExpandListener2 implements DialogInterface.OnShowListener {
    public BottomSheetExpandListener2() {
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        View view = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (view != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
            // 3 is BottomSheetBehavior.STATE_EXPANDED; with skipCollapsed, dragging the sheet down
            // hides it instead of stopping at the collapsed height.
            behavior.setState(3);
            behavior.setSkipCollapsed(true);
        }
    }
}
