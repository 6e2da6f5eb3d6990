/*
 * Back handler that is enabled from construction, so while registered it takes every back press
 * and hands it to the activity's playRadioAndFinish.
 */
package app.ui3;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback2 extends OnBackPressedCallback {

    public final YouTubeTvActivity activity;

    public BackPressCallback2(YouTubeTvActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.playRadioAndFinish();
    }
}
