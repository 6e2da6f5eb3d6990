/*
 * Handles a long press on a sent emoji message by opening the chat activity's message actions,
 * when the holder has an activity.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class PrivateMessageLongClickListener3 implements View.OnLongClickListener {
    public final MessageAdapter.SentEmojiHolder holder;
    public final PrivateMessage message;

    public PrivateMessageLongClickListener3(MessageAdapter.SentEmojiHolder sentEmojiHolder, PrivateMessage privateMessage) {
        this.holder = sentEmojiHolder;
        this.message = privateMessage;
    }

    @Override
    public final boolean onLongClick(View view) {
        PrivateChatActivity privateChatActivity = this.holder.chatActivity;
        if (privateChatActivity != null) {
            privateChatActivity.showMessageActions(this.message);
            // True is returned either way, so the long press counts as handled even without an
            // activity.
            return true;
        }
        return true;
    }
}
