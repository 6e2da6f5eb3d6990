/*
 * Forwards every error from the alarm's MediaPlayer to the service's handlePlayerError.
 */
package app.ui3;

import android.media.MediaPlayer;

import com.talnodor.slyradiotv.AlarmService;

public final class AlarmErrorListener implements MediaPlayer.OnErrorListener {
    private final AlarmService service;

    public AlarmErrorListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AlarmService svc = service;
        svc.handlePlayerError();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
