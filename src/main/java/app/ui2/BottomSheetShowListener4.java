/*
 * Makes the bottom sheet open fully expanded when its dialog is shown. It looks up the standard
 * Material sheet container and does nothing if that view is absent.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

public final class BottomSheetShowListener4 implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;

        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

            // With skipCollapsed set, dragging the sheet down hides it instead of stopping at a
            // collapsed height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }

    }
}
