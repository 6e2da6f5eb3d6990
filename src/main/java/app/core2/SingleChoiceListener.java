/*
 * Stores the picked item's index in the shared selection array and enables the positive button
 * that DisableOnShowListener turned off, so the dialog can be confirmed only after a choice is
 * made.
 */
package app.core2;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final int[] selection;

    public SingleChoiceListener(int[] selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selection[0] = which;
        AlertDialog alert = (AlertDialog) dialog;
        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setEnabled(true);
    }
}
