/*
 * Makes a bottom-sheet dialog open fully expanded as soon as it is shown, by finding the Material
 * sheet container and setting its behavior.
 */
package app.ui3;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

public final class ExpandSheetOnShow implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialog) {
        // The cast requires a BottomSheetDialog; if the container is not found, nothing changes.
        FrameLayout sheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With collapsed skipped, dragging down hides the sheet instead of stopping at peek
            // height.
            behavior.setSkipCollapsed(true);
        }
    }
}
