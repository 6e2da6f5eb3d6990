package app.ui;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * The click has no effect, but setting the listener still makes the view clickable.
     */
    @Override
    public final void onClick(View v) {
        // no-op
    }
}
