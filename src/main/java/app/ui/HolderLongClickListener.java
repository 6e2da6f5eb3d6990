/*
 * Passes a long press on to the message holder's item view and returns whether that view handled
 * it.
 */
package app.ui;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter.MessageHolder holder;

    public HolderLongClickListener(MessageAdapter.MessageHolder holder) {
        this.holder = holder;
    }

    @Override public boolean onLongClick(View v) {
        return holder.itemView.performLongClick();
    }
}
