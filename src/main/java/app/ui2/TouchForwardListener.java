/*
 * Forwards touches by type. Type 0 lets the view handle the event, then runs a ViewTask and
 * returns the view's own result. Any other type passes the event to a GestureDetector and returns
 * false, so the view's normal touch handling still runs.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TouchForwardListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchForwardListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 0: {
                var result = view.onTouchEvent(event);
                ((ViewTask)target).run();
                return result;
            }
            default:
                ((GestureDetector)target).onTouchEvent(event);
                return false;
        }
    }
}
