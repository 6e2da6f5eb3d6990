/*
 * Wraps a Context and an action code in one untyped Consumer, whose accept casts both the context
 * and its argument according to that code.
 */
package app.reminders;

import android.content.Context;
import android.content.Intent;

import com.talnodor.api.models.Conversation;
import com.talnodor.slyradiotv.ConversationsActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.List;
import java.util.function.Consumer;

// Action 0 schedules the given reminders; any other action opens the private chat of a conversation
public final class ActionConsumer implements Consumer {
    public final int action;
    public final Context context;

    public ActionConsumer(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        Context ctx = this.context;
        // The casts depend on the action, so pairing a code with the wrong argument or context
        // type fails with ClassCastException only when accept runs.
        switch (action) {
            case 0:
                // obj must be a List of ReminderItem, which is passed to the scheduler together
                // with the context.
                ReminderScheduler.scheduleAll(ctx, (List<ReminderItem>) obj);
                break;
            default:
                // Any non-zero code needs ctx to be a ConversationsActivity, because startActivity
                // is called on it, and obj must be a Conversation.
                ConversationsActivity self = (ConversationsActivity) ctx;
                Conversation conv = (Conversation) obj;
                Intent intent = new Intent(self, PrivateChatActivity.class);
                // The other user's id, name and avatar URL are copied from the conversation under
                // three fixed extra keys.
                intent.putExtra("otherUserId", conv.getOtherUserId());
                intent.putExtra("otherUsername", conv.getOtherUsername());
                intent.putExtra("otherAvatarUrl", conv.getOtherAvatarUrl());
                self.startActivity(intent);
                break;
        }
    }
}
