package app.core2;

import android.view.View;

/**
 * Forwards a long press on any view to the stored view and returns that view's handled result.
 */
public final class ViewLongClickForwarder implements View.OnLongClickListener {
    public final View view;

    public ViewLongClickForwarder(View view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.view.performLongClick();
    }
}
