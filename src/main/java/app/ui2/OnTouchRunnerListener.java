package app.ui2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the touch event to the view first, then runs {@link #action} and
 * returns the view's own result.
 */
public final class OnTouchRunnerListener implements View.OnTouchListener {

    public final ViewTask action;

    /**
     * The view gets every event first; the action then runs whether or not the view handled it.
     */
    public OnTouchRunnerListener(ViewTask action) { this.action = action; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = v.onTouchEvent(event);
        action.run();
        return handled;
    }
}
