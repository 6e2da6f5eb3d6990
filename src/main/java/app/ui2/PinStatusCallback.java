package app.ui2;

import com.talnodor.api.response.StatusResponse;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slywebradio.R;

import app.helper.SnackbarHelper;
import app.net.ApiCall;
import app.net.ApiCallback;
import app.net.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reports the result of pinning or unpinning a chat message. pinned picks which message is shown.
 */
public final class PinStatusCallback implements ApiCallback<StatusResponse> {
    public final ChatFragment chatFragment;
    public final boolean pinned;

    public PinStatusCallback(ChatFragment chatFragment, boolean z) {
        this.chatFragment = chatFragment;
        this.pinned = z;
    }

    @Override
    public final void onResponse(ApiCall<StatusResponse> call, ApiResponse<StatusResponse> response) {
        ChatFragment chatFragment = this.chatFragment;
        // Only a successful response on a live, ready fragment has any effect.
        if (((AtomicBoolean) chatFragment.viewLifecycle.flag).get() && chatFragment.isReady() && response.raw.g()) {
            int i = this.pinned ? R.string.message_pingl : R.string.message_unpinned;
            SnackbarHelper.show(chatFragment.requireActivity(), chatFragment.getString(i));
            chatFragment.refreshMessages();
            if (chatFragment.getActivity() instanceof ChatActivity) {
                ChatActivity chatActivity = (ChatActivity) chatFragment.getActivity();
                PinnedMessagesFragment pinnedMessagesFragment = chatActivity.pinnedFragment;
                // The pinned list is reloaded only when its panel exists and is visible.
                if (pinnedMessagesFragment != null && chatActivity.pinnedVisible) {
                    pinnedMessagesFragment.api.getChatMessages("getChatMessages", "API_KEY_PLACEHOLDER").enqueue(new ResponseCallback(2, pinnedMessagesFragment));
                }
            }
        }
    }

    /**
     * Failures are ignored, and the user sees no message.
     */
    @Override
    public final void onFailure(ApiCall<StatusResponse> call, Throwable th2) {
    }
}
