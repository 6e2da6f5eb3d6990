/*
 * Long-click listener that triggers the holder's whole row, so a long-press on a child view acts
 * like one on the message itself.
 */
package app.chat;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

    public HolderLongClickListener(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return holder.itemView.performLongClick();
    }
}
