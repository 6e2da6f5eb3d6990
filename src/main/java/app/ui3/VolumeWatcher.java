/*
 * Runs once a second while an ad plays and checks the music stream volume. If the volume is muted,
 * it pauses the ad and shows a red warning. Once the volume comes back, it resumes the ad and
 * shows a thank-you text in white. It stops rescheduling when the player is gone or the manager is
 * marked loading at the end of the ad.
 */
package app.ui3;

import android.media.AudioManager;
import android.widget.TextView;

import com.talnodor.slywebradio.R;

public final class VolumeWatcher implements Runnable {
    public final AdManager host;
    public final AudioManager audioManager;
    public final TextView warningText;

    public VolumeWatcher(AdManager host, AudioManager audioManager, TextView warningText) {
        this.host = host;
        this.audioManager = audioManager;
        this.warningText = warningText;
    }

    @Override
    public final void run() {
        AdManager host = this.host;
        if (host.player == null || host.loading) {
            return;
        }
        // Stream 3 is the music stream.
        int streamVolume = this.audioManager.getStreamVolume(3);
        TextView warningText = this.warningText;
        if (streamVolume == 0) {
            if (host.player.isPlaying()) {
                host.player.pause();
            }
            warningText.setText(R.string.volume_muet_montez_le_son);
            // -65536 is opaque red and -1 is opaque white, as ARGB ints.
            warningText.setTextColor(-65536);
        } else if (!host.player.isPlaying() && host.player.getPlaybackState() == 3) {
            host.player.play();
            warningText.setText(R.string.elle_nous_aide_financer_sly_radio_merci);
            warningText.setTextColor(-1);
        }
        host.handler.postDelayed(this, 1000L);
    }
}
