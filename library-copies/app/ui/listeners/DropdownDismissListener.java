/*
 * On popup dismissal, sets dismissedByTouch and records the time, which DropdownTouchListener
 * later compares against its 300 ms window. It then calls setDropdownVisible(false).
 */
package app.ui.listeners;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownDelegate owner;

    public DropdownDismissListener(DropdownDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public final void onDismiss() {
        DropdownDelegate endIconDelegate = this.owner;
        endIconDelegate.dismissedByTouch = true;
        endIconDelegate.lastTouchTime = System.currentTimeMillis();
        endIconDelegate.setDropdownVisible(false);
    }
}
