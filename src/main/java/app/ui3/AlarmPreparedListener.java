/*
 * When the alarm's MediaPlayer finishes asynchronous preparation, marks the service as prepared
 * and starts playback on that same player.
 */
package app.ui3;

import android.media.MediaPlayer;

import com.talnodor.slyradiotv.AlarmService;

public final class AlarmPreparedListener implements MediaPlayer.OnPreparedListener {
    private final AlarmService service;

    public AlarmPreparedListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        service.prepared = true;
        mp.start();
    }
}
