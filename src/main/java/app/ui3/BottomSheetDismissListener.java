/*
 * Clears NoInternetPrompt.currentDialog when the sheet this listener was built for is dismissed.
 */
package app.ui3;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener implements DialogInterface.OnDismissListener {

    private final BottomSheetDialog sheet;

    public BottomSheetDismissListener(BottomSheetDialog dialog) {
        this.sheet = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        final BottomSheetDialog s = this.sheet;
        // The identity check means a dismissal clears the field only while it still points to this
        // sheet, not to one stored there after it.
        if (NoInternetPrompt.currentDialog == s) {
            NoInternetPrompt.currentDialog = null;
        }
    }
}
