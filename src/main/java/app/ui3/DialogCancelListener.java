package app.ui3;

import android.content.DialogInterface;

import com.talnodor.slyradiotv.MainActivity;

/**
 * Cancel of the lyrics loading dialog (back or a tap outside): the activity forgets it, so the
 * next lyrics request may open a new one.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.lyricsAlertDialog = null;
    }
}
