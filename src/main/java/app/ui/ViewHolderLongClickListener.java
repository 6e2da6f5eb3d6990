/*
 * Passes a long press from a child view to the whole row of a chat view holder. The kind value
 * decides which holder type the stored holder is cast to.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AudioMessageViewHolder;

public final class ViewHolderLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public ViewHolderLongClickListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Kind 0 expects a SentVideoHolder and any other kind expects an AudioMessageViewHolder.
        // The row's performLongClick result is returned, so the row's own long-click listener
        // decides whether the press is handled.
        switch (kind) {
            case 0: {
                MessageAdapter.SentVideoHolder holder = (MessageAdapter.SentVideoHolder) this.holder;
                return holder.itemView.performLongClick();
            }
            default:
                AudioMessageViewHolder holder = (AudioMessageViewHolder) this.holder;
                return holder.itemView.performLongClick();
        }
    }
}
