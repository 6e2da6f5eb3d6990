package app.ui3;

import app.tasks.BackPressedHandler;

public final class BackPressCallback2 extends BackPressedHandler {

    public final YouTubeTvActivity activity;

    public BackPressCallback2(YouTubeTvActivity activity) {
        super(true);
        this.activity = activity;
    }

    /**
     * The back press is handed to the activity's playRadioAndFinish.
     */
    @Override
    public final void handleBackPressed() {
        this.activity.playRadioAndFinish();
    }
}
