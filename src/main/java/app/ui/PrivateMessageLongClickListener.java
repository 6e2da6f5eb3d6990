/*
 * On a long press of a received private message, asks the holder's chat activity to show the
 * actions for that message.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class PrivateMessageLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter.ReceivedTextHolder holder;
    public final PrivateMessage message;

    public PrivateMessageLongClickListener(MessageAdapter.ReceivedTextHolder holder, PrivateMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View v) {
        // A holder without a chat activity does nothing, but the long press is still consumed
        // because true is returned.
        final PrivateChatActivity activity = holder.chatActivity;
        if (activity != null) {
            activity.showMessageActions(message);
        }
        return true;
    }
}
