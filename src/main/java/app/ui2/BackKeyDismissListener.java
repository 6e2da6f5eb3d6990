package app.ui2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so that it does not close the dialog.
 */
public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public BackKeyDismissListener() {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key. Every other key falls through to the dialog's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
