/*
 * Resets an AudioPlayerManager's playback state and views when its MediaPlayer finishes. It clears
 * the playing flag and stops progress updates. It then returns each bound view to the start: the
 * play icon, zero progress, "0:00" and an empty waveform.
 */
package app.core2;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodor.utils.AudioPlayerManager;
import com.talnodor.utils.WaveformView;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
   public final AudioPlayerManager playerManager;

   public AudioCompletionListener(AudioPlayerManager playerManager) {
      this.playerManager = playerManager;
   }

   public final void onCompletion(MediaPlayer player) {
   AudioPlayerManager manager = this.playerManager;
      manager.playing = false;
      manager.stopProgressUpdates();
      // Each view is null-checked because the manager can be bound without some of them; a missing
      // view is simply skipped.
      ImageView btnPlayPause = manager.playButton;
      if (btnPlayPause != null) {
         btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
      }

      ProgressBar seek = manager.seekBar;
      if (seek != null) {
         seek.setProgress(0);
      }

      TextView tv = manager.timeView;
      if (tv != null) {
         tv.setText("0:00");
      }

      WaveformView waveformView = manager.waveform;
      if (waveformView != null) {
         waveformView.setProgress(0.0F);
      }
   }
}
