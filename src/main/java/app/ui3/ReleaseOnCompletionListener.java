package app.ui3;

import android.media.MediaPlayer;

/**
 * Frees a one-shot MediaPlayer (the splash start-up sound) as soon as it has played to the end.
 */
public final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
