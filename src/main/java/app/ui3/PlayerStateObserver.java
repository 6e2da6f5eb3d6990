package app.ui3;

import androidx.lifecycle.Observer;

import com.talnodor.slyradiotv.MainActivity;

/**
 * Follows the timing of the track on air (PlayerStateStore.trackLiveData: its video clip URL and
 * position): each new value refreshes the player's video background, which plays the clip from
 * that position or falls back to the cover modes.
 */
public final class PlayerStateObserver implements Observer {
    public final MainActivity activity;

    public PlayerStateObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.refreshPlayerState();
    }
}
