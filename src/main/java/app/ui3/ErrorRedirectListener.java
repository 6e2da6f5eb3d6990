package app.ui3;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnodor.slyradiotv.ErrorActivity;
import com.talnodor.slyradiotv.SplashActivity;

/**
 * OK button of the splash screen's "service disabled" dialog: opens the error screen with type 4
 * (application temporarily disabled) in a new task, so Back cannot return to the splash.
 */
public final class ErrorRedirectListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public ErrorRedirectListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, ErrorActivity.class);
        intent.putExtra("error_type", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
