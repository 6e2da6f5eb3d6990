package app.chat;

import android.view.View;

/**
 * Forwards a long press to the message row's item view.
 */

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final ImageMessageViewHolder holder;

    public ImageLongClickListener(ImageMessageViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The image has its own click listener and so consumes touches. Forwarding lets the row's
     * long-press handling run, and the row's result is returned.
     */
    @Override
    public final boolean onLongClick(View v) {
        return holder.itemView.performLongClick();
    }
}
