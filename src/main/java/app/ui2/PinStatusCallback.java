/*
 * Handles the reply to pinning or unpinning a chat message. On HTTP success while the fragment is
 * live, it shows the matching notice, refreshes the chat messages and, when hosted in a
 * ChatActivity with the chat visible, reloads that activity's pinned messages through a
 * ResponseCallback of kind 2.
 */
package app.ui2;

import com.talnodor.api.response.StatusResponse;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.Notifier;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PinStatusCallback implements Callback<StatusResponse> {
    public final ChatFragment chatFragment;
    public final boolean pinned;

    public PinStatusCallback(ChatFragment chatFragment, boolean z) {
        this.chatFragment = chatFragment;
        this.pinned = z;
    }

    @Override
    public final void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        ChatFragment chatFragment = this.chatFragment;
        // A stale reply after the lifecycle flag is cleared, or an HTTP error, changes nothing.
        if (((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() && chatFragment.isAdded() && response.isSuccessful()) {
            int i = this.pinned ? R.string.message_pingl : R.string.message_unpinned;
            Notifier.show(chatFragment.requireActivity(), chatFragment.getString(i));
            chatFragment.refreshMessages();
            if (chatFragment.getActivity() instanceof ChatActivity) {
                ChatActivity chatActivity = (ChatActivity) chatFragment.getActivity();
                PinnedMessagesFragment pinnedMessagesFragment = chatActivity.chatController;
                if (pinnedMessagesFragment != null && chatActivity.chatVisible) {
                    pinnedMessagesFragment.api.getChatMessages("getChatMessages", "API_KEY_PLACEHOLDER").enqueue(new ResponseCallback(pinnedMessagesFragment, 2));
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<StatusResponse> call, Throwable th2) {
    }
}
