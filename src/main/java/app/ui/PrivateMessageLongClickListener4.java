/*
 * On a long press of a sent image message, asks the holder's chat activity to show that message's
 * actions. The press is reported as handled even when no activity is attached.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class PrivateMessageLongClickListener4 implements View.OnLongClickListener {
    public final MessageAdapter.SentImageHolder holder;
    public final PrivateMessage message;

    public PrivateMessageLongClickListener4(MessageAdapter.SentImageHolder holder, PrivateMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        PrivateChatActivity chatActivity = holder.chatActivity;
        if (chatActivity != null) {
            chatActivity.showMessageActions(message);
        }
        // Returning true consumes the press, so no normal click follows.
        return true;
    }
}
