/*
 * Replaces the default back action on the Twitch screen with a switch back to radio playback.
 */
package app.ui3;

import com.talnodor.slyradiotv.TwitchActivity;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public final TwitchActivity activity;

    public BackPressCallback(TwitchActivity activity) {
        // Passing true creates the callback already enabled, so it catches back presses from the
        // start.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        int defaultValue = BaseActivity.DEFAULT_VALUE;
        this.activity.playRadio();
    }
}
