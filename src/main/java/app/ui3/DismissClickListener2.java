/*
 * Dialog button handler that only closes its dialog, whichever button was pressed.
 */
package app.ui3;

import android.content.DialogInterface;

import com.talnodor.slyradiotv.LoginActivity;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = BaseActivity.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
