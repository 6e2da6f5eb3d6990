/*
 * On a long press of a sent video message, the chat activity reached through the holder opens the
 * actions for that message.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter.SentVideoHolder owner;
    public final PrivateMessage message;

    public MessageLongClickListener(MessageAdapter.SentVideoHolder owner, PrivateMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returns true in both paths, so the long press counts as handled even when the holder has
        // no activity.
        PrivateChatActivity activity = owner.chatActivity;
        if (activity != null) {
            activity.showMessageActions(message);
            return true;
        }
        return true;
    }
}
