package app.ui3;

import com.talnodor.slyradiotv.TwitchActivity;

import navigation.BackHandler;

/**
 * Every back press is handled here by calling playRadio on the held activity.
 */
public final class BackPressCallback extends BackHandler {
    public final TwitchActivity activity;

    public BackPressCallback(TwitchActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleBackPressed() {
        int defaultValue = TwitchActivity.DEFAULT_VALUE;
        this.activity.playRadio();
    }
}
