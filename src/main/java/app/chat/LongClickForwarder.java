/*
 * Forwards a long press on a child view to its VideoMessageViewHolder's row view and returns
 * whatever the row's own long-click handling returns.
 */
package app.chat;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {
    public final VideoMessageViewHolder owner;

    public LongClickForwarder(VideoMessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.itemView.performLongClick();
    }
}
