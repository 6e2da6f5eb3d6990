package app.ui3;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the no-connection sheet (NoInternetPrompt): it swallows the back key, so the sheet
 * stays until the connection is back or the retry button closes it. Other keys go on as usual.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
