package app.actions;

import com.talnodor.slyradiotv.MainActivity;

/**
 * Retry of the no-connection sheet shown when the player service stopped on a network error
 * (MainActivity's ACTION_NETWORK_ERROR_STOP receiver, kind 3): once the connection is back and the
 * sheet closes, the station that was playing is started again, or the first one when none was
 * chosen yet.
 */
public final class RetryAction implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public RetryAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed() || activity.isPlaying) return;
        // togglePlayback starts the current station (or the first one, or the default stream)
        // and turns the play button on.
        activity.togglePlayback();
    }
}
