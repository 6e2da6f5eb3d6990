package app.ui3;

import android.content.DialogInterface;

import com.google.android.gms.cast.framework.CastSession;
import com.talnodor.slyradiotv.MainActivity;

/**
 * "Ouvrir SlyRadio TV" button of the dialog shown when a cast session starts. Starting the session
 * already opened the receiver application (SlyRadio TV) on the television, which plays by itself;
 * this choice sends no stream to it, unlike "Diffuser l'audio" (ConfirmDialogClickListener), and
 * pauses the phone's own playback so the two do not play at once.
 */
public final class CastRetryListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final CastSession castSession;

    public CastRetryListener(MainActivity activity, CastSession castSession) {
        this.activity = activity;
        this.castSession = castSession;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A session that ended before the click leaves the phone's playback alone.
        if (castSession.isConnected() && activity.isPlaying) {
            activity.togglePlayback();
        }
    }
}
