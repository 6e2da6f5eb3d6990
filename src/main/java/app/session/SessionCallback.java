package app.session;

import com.talnodor.api.response.ChannelsResponse;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.utils.UserPreferencesStore;

import app.network.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replies that complete the signed-in session. Kind 1: MainActivity registered again the Firebase
 * user (addFirebaseUser) because the local flag says signed in but no server id is stored; the id
 * the server answers is kept, so the next start skips the request. A failure changes nothing and
 * the request is made again at the next start.
 */
public final class SessionCallback implements Callback {
    public final Object target;
    public final int kind;

    public SessionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 3: {
                // Kind 3: the chat channels of ChatFragment; the header is redrawn with them.
                app.ui2.ChatFragment chat = (app.ui2.ChatFragment) this.target;
                if (!((java.util.concurrent.atomic.AtomicBoolean) chat.lifecycleFlag.payload).get() || !chat.isAdded()) {
                    return;
                }
                ChannelsResponse channels = (ChannelsResponse) response.body();
                if (response.isSuccessful() && channels != null && channels.isSuccess() && channels.getChannels() != null
                        && chat.channelState != null) {
                    chat.channelState.setChannels(channels.getChannels());
                    chat.bindChannelHeader();
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.target;
                ApiResponse body = (ApiResponse) response.body();
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    UserPreferencesStore.saveServerUserId(activity, body.getData().getId());
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
