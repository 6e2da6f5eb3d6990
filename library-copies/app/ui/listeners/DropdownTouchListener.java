/*
 * Toggles the dropdown on each finger lift and records the time. It always returns false, so the
 * view still handles the touch itself.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class DropdownTouchListener implements View.OnTouchListener {
    public final DropdownDelegate owner;

    public DropdownTouchListener(DropdownDelegate endIconDelegate) {
        this.owner = endIconDelegate;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            long currentTime = System.currentTimeMillis();
            DropdownDelegate endIconDelegate = this.owner;
            long delta = currentTime - endIconDelegate.lastTouchTime;
            // A last recorded time more than 300 ms old, or a clock that moved backwards, clears
            // dismissedByTouch before toggling. For example, with a dismissal at t=1000, a lift at
            // 1200 keeps the flag and a lift at 1400 clears it.
            if (delta < 0 || delta > 300) {
                endIconDelegate.dismissedByTouch = false;
            }
            endIconDelegate.toggleDropdown();
            endIconDelegate.dismissedByTouch = true;
            endIconDelegate.lastTouchTime = System.currentTimeMillis();
            return false;
        }
        return false;
    }
}
