package app.dispatch;

import android.view.View;

import com.talnodor.slyradiotv.MainActivity;

/**
 * Posted by MainActivity.updatePlaybackState when loading lasts too long (15 s) or an error
 * persists (4 s). It stops showing the loading state: spinners hidden, icons back to full
 * opacity, and the panel shown as not playing.
 */
public final class PlaybackTimeoutRunnable implements Runnable {
    public final MainActivity activity;

    public PlaybackTimeoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (activity.minLoadingView != null) activity.minLoadingView.setVisibility(View.GONE);
        if (activity.musicLoadingView != null) activity.musicLoadingView.setVisibility(View.GONE);
        if (activity.fullPlayButtonIcon != null) activity.fullPlayButtonIcon.setAlpha(1f);
        if (activity.logoImage != null) activity.logoImage.setAlpha(1f);
        activity.isOnlineLiveData.setValue(Boolean.FALSE);
        activity.loadingStartTime = 0L;
        activity.errorStartTime = 0L;
        if (activity.isPlaying) {
            activity.setPlaybackState(false);
        }
    }
}
