/*
 * Applies an emoji reaction chosen in MessageReactionsDialog to a private chat message. It takes
 * the chat activity and message from the dialog's emojiPicker and appends the emoji to the
 * matching message in the activity's list. It then refreshes the adapter and sends the reaction to
 * the server with the session key. The dialog is dismissed on every path.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.network.ApiClient;
import app.network.RadioApiService;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.ArrayList;

public final class ReactionItemClickListener implements AdapterView.OnItemClickListener {
    public final String[] emojis;
    public final MessageReactionsDialog dialog;

    public ReactionItemClickListener(final MessageReactionsDialog dialog, final String[] emojis) {
        this.dialog = dialog;
        this.emojis = emojis;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // With no picker attached, nothing changes and the dialog just closes.
        final MediaCallbackHandler emojiPicker = this.dialog.emojiPicker;
        if (emojiPicker != null) {
            final String str = this.emojis[n];
            final PrivateChatActivity activity = (PrivateChatActivity) emojiPicker.owner;
            final PrivateMessage message = (PrivateMessage) emojiPicker.payload;
            final int id = message.getId();
            final ArrayList messages = activity.messages;
            PrivateMessage privateMessage = null;
            // Looks up the message by id in the live list, so the edit lands on the instance the
            // adapter shows. If no message matches, the local edit is skipped but the request is
            // still sent.
            for (int i = 0; i < messages.size(); ++i) {
                if (((PrivateMessage) messages.get(i)).getId() == id) {
                    privateMessage = (PrivateMessage) messages.get(i);
                    break;
                }
            }
            if (privateMessage != null) {
                final String reactions = privateMessage.getReactions();
                // Reactions are kept as one joined string: existing reactions "X" plus a picked
                // "Y" become "XY"; a null or empty value is replaced by the pick alone.
                if (reactions != null && !reactions.isEmpty()) {
                    privateMessage.setReactions(reactions + str);
                }
                else {
                    privateMessage.setReactions(str);
                }
                activity.messageAdapter.notifyDataSetChanged();
            }
            // Errors while building or queuing the request are swallowed, and the local change
            // stays in place.
            try {
                ((RadioApiService) ApiClient.getService()).removeMessageReaction("addMessageReaction", id, str, activity.sessionKey).enqueue(new ResponseCallback(activity, 5));
            }
            catch (Exception ex) {
            }
        }
        this.dialog.dismiss();
    }
}
