/*
 * Sends the pin or unpin request for one chat message once the user id has been resolved, and
 * passes the result to PinStatusCallback.
 */
package app.ui2;

import android.util.Log;

import com.talnodor.api.models.ChatMessage;

import app.network.ApiClient;
import app.network.RadioApiService;

/**
 * Pins or unpins a chat message once the user ID is known.
 */
public final class PinMessageCallback implements ChatFragment.IdCallback {
    public final ChatFragment owner;
    public final ChatMessage message;
    public final boolean pinned;

    public PinMessageCallback(ChatFragment owner, ChatMessage message, boolean pinned) {
        this.owner = owner;
        this.message = message;
        this.pinned = pinned;
    }

    @Override
    public final void accept2(String userId) {
        ChatFragment fragment = owner;
        ChatMessage msg = message;
        // The API takes the pinned state as 1 or 0. PinStatusCallback is given pinInt != 0, which
        // equals pinned.
        int pinInt = pinned ? 1 : 0;
        try {
            RadioApiService apiService = (RadioApiService) ApiClient.getService();
            apiService.pinMessage("pinChatMessage", msg.getId(), pinInt, userId, "YOUR_API_KEY")
                    .enqueue(new PinStatusCallback(fragment, pinInt != 0));
        } catch (Exception e) {
            Log.e("SocialChatFragment", "pinMessage error", e);
        }
    }
}
