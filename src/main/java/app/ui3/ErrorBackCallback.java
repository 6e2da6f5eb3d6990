package app.ui3;

import com.talnodor.slyradiotv.ErrorActivity;

public final class ErrorBackCallback extends d.s_2 {

    private final ErrorActivity activity;

    public ErrorBackCallback(final ErrorActivity errorActivity) {
        super(true);
        this.activity = errorActivity;
    }

    @Override
    public void b() {
        // Back sends the whole task to the background instead of finishing this screen.
        this.activity.moveTaskToBack(true);
    }
}
