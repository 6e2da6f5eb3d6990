/*
 * When its host's input gains focus, this listener schedules a ScrollToBottomTask of kind 5 on
 * that input 300 ms later.
 */
package app.ui2;

import android.view.View;

import app.work.ScrollToBottomTask;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    public final ChatFragment host;
    public FocusScrollListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Losing focus schedules nothing.
        if (!z) return;
        ChatFragment h = this.host;
        // Because the task is posted on the input view, it runs on the UI thread.
        h.inputField.postDelayed(new ScrollToBottomTask(h, 5), 300L);
    }
}
