/*
 * Stops playback on the recorder screen when the MediaPlayer reaches the end of the file.
 */
package app.ui3;

import android.media.MediaPlayer;

import com.talnodor.slyradiotv.AudioRecorderActivity;

// Notifies the recorder screen when playback finishes.
public final class RecorderCompletionListener implements MediaPlayer.OnCompletionListener {
  public RecorderCompletionListener(AudioRecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // Stopping through the activity lets it update its own playback state and controls.
    activity.stopPlayback();
  }

  public final AudioRecorderActivity activity;
}
