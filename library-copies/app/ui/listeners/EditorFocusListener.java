/*
 * Shared by the clear-text delegate for both the EditText and its icon. Any focus change, gained
 * or lost, recomputes shouldShowIcon and animates visibility to match.
 */
package app.ui.listeners;

import android.view.View;

public final class EditorFocusListener implements View.OnFocusChangeListener {
    public final ClearTextEndIconDelegate editor;

    public EditorFocusListener(ClearTextEndIconDelegate editor) {
        this.editor = editor;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        ClearTextEndIconDelegate delegate = this.editor;
        delegate.setIconVisible(delegate.shouldShowIcon());
    }
}
