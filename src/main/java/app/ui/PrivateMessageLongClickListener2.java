/*
 * On a long press of a private message, asks the holder's chat activity to show the actions for
 * that message.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class PrivateMessageLongClickListener2 implements View.OnLongClickListener {
    public final MessageAdapter.MessageHolder holder;
    public final PrivateMessage message;

    public PrivateMessageLongClickListener2(MessageAdapter.MessageHolder holder, PrivateMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override public boolean onLongClick(View v) {
        PrivateChatActivity activity = holder.chatActivity;
        if (activity != null) {
            activity.showMessageActions(message);
        }
        // The press is consumed even when no activity is attached, so no further long-click
        // handling runs.
        return true;
    }
}
