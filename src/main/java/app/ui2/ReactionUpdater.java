/*
 * Adds a chosen emoji to a chat message's reactions in the list on screen first, then sends the
 * reaction to the server.
 */
package app.ui2;

import com.talnodor.api.models.ChatMessage;

import java.util.List;

import app.core2.EmojiPickerDialog;
import app.network.ApiClient;
import app.network.RadioApiService;

public final class ReactionUpdater implements EmojiPickerDialog.EmojiSelectionListener {
    public final Object owner;
    public final Object message;

    public ReactionUpdater(Object obj, Object obj2) {
        this.owner = obj;
        this.message = obj2;
    }

    @Override
    public void onEmojiSelected(String str) {
        ChatFragment chatFragment = (ChatFragment) this.owner;
        ChatMessage chatMessage = (ChatMessage) this.message;
        int id = chatMessage.getId();
        List<ChatMessage> list = chatFragment.chatAdapter.getCurrentList();
        String str2 = null;
        int i = 0;
        // Finds the message by id in the adapter's current list. If it is missing, i ends at -1
        // and nothing is updated or sent.
        while (true) {
            if (i >= list.size()) {
                i = -1;
                break;
            }
            ChatMessage chatMessage2 = list.get(i);
            if (chatMessage2.getId() == id) {
                String reactions = chatMessage2.getReactions();
                str2 = reactions;
                // Appends the emoji with no separator. For example, "👍" added to null reactions
                // becomes the whole string, and added to "😀" gives "😀👍".
                chatMessage2.setReactions(reactions != null && !reactions.isEmpty() ? reactions + str : str);
                break;
            }
            i++;
        }
        if (i >= 0) {
            chatFragment.chatAdapter.notifyItemChanged(i);
            ((RadioApiService) ApiClient.getService()).addMessageReaction("addChatMessageReaction", id, str, "API_KEY_PLACEHOLDER").enqueue(new ReactionCallback(chatFragment, i, str2));
        }
    }
}
