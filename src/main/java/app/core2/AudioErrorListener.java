/*
 * On a MediaPlayer error, logs the what and extra codes, stops progress updates and clears the
 * playing flag. When a play button is bound, it also shows a short error toast using that button's
 * context and restores the play icon.
 */
package app.core2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnodor.slywebradio.R;
import com.talnodor.utils.AudioPlayerManager;

public final class AudioErrorListener implements MediaPlayer.OnErrorListener {
   public final AudioPlayerManager playerManager;

   public AudioErrorListener(AudioPlayerManager playerManager) {
      this.playerManager = playerManager;
   }

   public final boolean onError(MediaPlayer player, int what, int extra) {
   AudioPlayerManager manager = this.playerManager;
      Log.e("AudioPlayerManager", "MediaPlayer Error: what=" + what + ", extra=" + extra);
      manager.stopProgressUpdates();
      manager.playing = false;
      View btnPlayPause = manager.playButton;
      if (btnPlayPause != null) {
         Toast.makeText(btnPlayPause.getContext(), manager.playButton.getContext().getString(R.string.audio_play_error), Toast.LENGTH_SHORT).show();
         manager.playButton.setImageResource(android.R.drawable.ic_media_play);
      }

      // Returning true marks the error as handled, so MediaPlayer does not go on to call the
      // completion listener.
      return true;
   }
}
