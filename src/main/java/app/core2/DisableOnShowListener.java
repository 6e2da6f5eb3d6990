/*
 * Disables the dialog's positive button once it is shown. It stays off until SingleChoiceListener
 * enables it when an item is picked.
 */
package app.core2;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class DisableOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public DisableOnShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        // The button exists only after the dialog is shown, which is why this runs in onShow
        // rather than at construction.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setEnabled(false);
    }
}
