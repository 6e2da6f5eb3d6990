package app.chat;

import android.view.View;

/**
 * Forwards a long press to the message row's item view.
 */

public final class FileLongClickListener implements View.OnLongClickListener {
    public final FileMessageViewHolder holder;

    public FileLongClickListener(FileMessageViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The download button is clickable and would consume the press. Forwarding lets the row handle
     * it, and the row's result is returned.
     */
    @Override
    public final boolean onLongClick(View v) {
        return holder.itemView.performLongClick();
    }
}
