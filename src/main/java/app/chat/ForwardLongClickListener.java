package app.chat;

import android.view.View;

/**
 * Forwards a long-press registered on a child view to the given root view.
 */
public final class ForwardLongClickListener implements View.OnLongClickListener {
    public final View root;

    public ForwardLongClickListener(View root) {
        this.root = root;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the root's result, so the press counts as handled only if root consumed it.
        return root.performLongClick();
    }
}
