package app.chat;

import android.view.View;

/**
 * Forwards a long press on the play button to the message row's item view.
 */

public final class AudioLongClickListener implements View.OnLongClickListener {
    public final AudioMessageViewHolder2 holder;

    public AudioLongClickListener(AudioMessageViewHolder2 holder) {
        this.holder = holder;
    }

    /**
     * The play button has its own click listener, so its long presses are forwarded to the row,
     * and the row's result is returned.
     */
    @Override
    public final boolean onLongClick(View v) {
        return holder.itemView.performLongClick();
    }
}
