package app.share;

import java.util.HashMap;

import app.ui.ActionRunnable;
import com.talnodor.slyradiotv.MainActivity;

/**
 * Share of the song now playing (MainActivity.shareNowPlaying, kind 2), queued on the activity's
 * background executor after the click was tracked: the system share sheet is then opened on the UI
 * thread, by ActionRunnable's share branch (which also tracks the launch and its failure).
 */
public final class ShareTask implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final HashMap<String, Object> payload;
    public final int kind;

    public ShareTask(MainActivity activity, String message, HashMap<String, Object> payload, int kind) {
        this.activity = activity;
        this.message = message;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Mode 1 has no branch of its own in ActionRunnable: it takes the share branch.
        activity.runOnUiThread(new ActionRunnable(message, payload, activity, 1));
    }
}
