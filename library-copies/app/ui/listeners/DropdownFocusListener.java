/*
 * Stores the edit text's focus on the DropdownDelegate and refreshes its state. Losing focus also
 * hides the dropdown and clears dismissedByTouch, and the refresh always runs before the hide.
 */
package app.ui.listeners;

import android.view.View;

public final class DropdownFocusListener implements View.OnFocusChangeListener {
    public final DropdownDelegate owner;

    public DropdownFocusListener(DropdownDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        DropdownDelegate delegate = this.owner;
        delegate.editTextHasFocus = hasFocus;
        delegate.refreshState();
        if (!hasFocus) {
            delegate.setDropdownVisible(false);
            delegate.dismissedByTouch = false;
        }
    }
}
