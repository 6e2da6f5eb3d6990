/*
 * Expands a bottom sheet dialog as soon as it is shown, by finding its design_bottom_sheet view
 * and driving that view's BottomSheetBehavior. The dialog passed in must be a material
 * BottomSheetDialog, or the cast fails.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talnodor.slywebradio.R;

public final class BottomSheetShowListener3 implements DialogInterface.OnShowListener {
    public final int mode;

    public BottomSheetShowListener3(int i) {
        this.mode = i;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BottomSheetBehavior behavior;
        // Both modes set state 3, which is STATE_EXPANDED. Any mode other than 0 also skips the collapsed state.
        // Nothing happens if design_bottom_sheet is missing.
        switch (this.mode) {
            case 0:
                View sheetView = ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (sheetView != null) {
                    behavior = BottomSheetBehavior.from(sheetView);
                } else {
                    return;
                }
                break;
            default:
                View sheetView2 = ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (sheetView2 != null) {
                    behavior = BottomSheetBehavior.from(sheetView2);
                } else {
                    return;
                }
                behavior.setState(3);
                // With skip-collapsed set, dragging the sheet down hides it instead of stopping at
                // the peek height.
                behavior.setSkipCollapsed(true);
                return;
        }
        // Only mode 0 reaches this line, after its break, because the default case has already
        // returned.
        behavior.setState(3);
    }
}
