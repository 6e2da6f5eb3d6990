/*
 * Starts playback as soon as the MediaPlayer is prepared, sets the manager's playing flag, shows
 * the pause icon and restarts the periodic progress updates.
 */
package app.core2;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.talnodor.utils.AudioPlayerManager;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
   public final AudioPlayerManager playerManager;

   public AudioPreparedListener(AudioPlayerManager playerManager) {
      this.playerManager = playerManager;
   }

   public final void onPrepared(MediaPlayer player) {
   AudioPlayerManager manager = this.playerManager;
      player.start();
      manager.playing = true;
      ImageView btnPlayPause = manager.playButton;
      if (btnPlayPause != null) {
         btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
      }

   manager.stopProgressUpdates();
   // progressUpdater is posted on the manager's own handler right after the stop call.
   manager.handler.post(manager.progressUpdater);
   }
}
