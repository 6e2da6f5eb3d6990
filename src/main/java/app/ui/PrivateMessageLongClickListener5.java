/*
 * Opens the message actions in the private chat activity when a message row is long-pressed.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class PrivateMessageLongClickListener5
        implements View.OnLongClickListener {
    public final MessageAdapter.MessageHolder holder;
    public final PrivateMessage message;

    public PrivateMessageLongClickListener5(MessageAdapter.MessageHolder holder, PrivateMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        final PrivateChatActivity activity = holder.chatActivity;
        if (activity != null) {
            activity
                    .showMessageActions(message);
        }
        // Returning true consumes the long press even when the holder has no activity, so no click
        // is delivered after it.
        return true;
    }
}
