/*
 * Forwards every touch on a view to a gesture detector and returns its answer, so the view treats
 * an event as consumed only when the detector handled it.
 */
package app.ui3;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
