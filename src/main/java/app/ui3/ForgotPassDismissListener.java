package app.ui3;

import android.content.DialogInterface;

import com.talnodor.slyradiotv.ForgotPass;

/**
 * Ferme la boîte de dialogue puis l'écran ForgotPass.
 */
public final class ForgotPassDismissListener implements DialogInterface.OnClickListener {
    public final ForgotPass activity;

    public ForgotPassDismissListener(ForgotPass activity) {
        this.activity = activity;
    }

    /**
     * The dialog is dismissed before the activity finishes, so it is not left on a closing window.
     * Which button was pressed is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog
        dialog.dismiss();
        // Finish the password reset activity
        activity.finish();
    }
}
