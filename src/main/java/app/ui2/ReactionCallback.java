/*
 * Retrofit callback for a chat reaction request. When the request fails, or returns a non-2xx
 * status, while the chat fragment is still attached, it writes the stored reaction string into the
 * message at position, refreshes that row and shows an error.
 */
package app.ui2;

import app.core2.Notifier;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.slywebradio.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReactionCallback implements retrofit2.Callback<StatusResponse> {
    public final ChatFragment chatFragment;
    public final int position;
    public final String reaction;

    public ReactionCallback(ChatFragment fragment, int position, String reaction) {
        this.chatFragment = fragment;
        this.position = position;
        this.reaction = reaction;
    }

    /**
     * position must still be a valid index into the adapter's current list, or get throws; the
     * reaction string is set on the message unchanged.
     */
    public final void applyReaction() {
        List<ChatMessage> messages = this.chatFragment.chatAdapter.getCurrentList();
        messages.get(this.position).setReactions(this.reaction);
        this.chatFragment.chatAdapter.notifyItemChanged(this.position);
        Notifier.showError(this.chatFragment.requireActivity(), this.chatFragment.getString(R.string.impossible_d_ajouter_la_r_action));
    }

    @Override
    public final void onResponse(retrofit2.Call<StatusResponse> call, retrofit2.Response<StatusResponse> result) {
        // A 2xx response does nothing, and its body is not inspected; the flag and isAdded checks
        // skip UI work once the fragment is gone.
        if (((AtomicBoolean) this.chatFragment.lifecycleFlag.payload).get() && this.chatFragment.isAdded() && !result.isSuccessful()) {
            applyReaction();
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<StatusResponse> call, Throwable error) {
        if (((AtomicBoolean) this.chatFragment.lifecycleFlag.payload).get() && this.chatFragment.isAdded()) {
            applyReaction();
        }
    }
}
