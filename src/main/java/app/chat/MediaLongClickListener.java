package app.chat;

import android.view.View;

/**
 * Forwards a long press to the message row's item view.
 */

public final class MediaLongClickListener implements View.OnLongClickListener {
    public final ImageMessageViewHolder2 holder;

    public MediaLongClickListener(ImageMessageViewHolder2 holder) {
        this.holder = holder;
    }

    /**
     * Forwards the press to the row and returns the row's result, so a press the row does not
     * handle stays unhandled.
     */
    @Override
    public final boolean onLongClick(View v) {
        return holder.itemView.performLongClick();
    }
}
