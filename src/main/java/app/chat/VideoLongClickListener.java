package app.chat;

import android.view.View;

/**
 * Forwards a long press on the video thumbnail to the message row's item view.
 */

public final class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoMessageViewHolder2 holder;

    public VideoLongClickListener(VideoMessageViewHolder2 holder) {
        this.holder = holder;
    }

    /**
     * The thumbnail is clickable and would consume the press. Forwarding lets the row's long-press
     * handling run, and the row's result is returned.
     */
    @Override
    public final boolean onLongClick(View v) {
        boolean performLongClick = holder.itemView.performLongClick();
        return performLongClick;
    }
}
