/*
 * Sends the whole task to the background when Back is pressed on the error screen, instead of
 * letting Back close the activity.
 */
package app.ui3;

import androidx.activity.OnBackPressedCallback;
import com.talnodor.slyradiotv.ErrorActivity;

public final class ErrorBackCallback extends OnBackPressedCallback {

    private final ErrorActivity activity;

    public ErrorBackCallback(final ErrorActivity errorActivity) {
        super(true);
        this.activity = errorActivity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.moveTaskToBack(true);
    }
}
