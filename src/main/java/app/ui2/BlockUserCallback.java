/*
 * Handles the reply to a request that blocks a chat user from a ChatFragment. Both callbacks first
 * check the fragment's lifecycle flag and isAdded(), so a fragment whose view is gone is left
 * alone. A successful HTTP reply whose body reports success evicts the user from UserBlockCache,
 * shows a confirmation toast and reloads the messages. An HTTP error shows its status code, and a
 * transport failure shows a network error toast.
 */
package app.ui2;

import android.widget.Toast;

import com.talnodor.api.response.StatusResponse;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.network.UserBlockCache;
import okhttp3.Response;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * {@link Callback} implementation for the block-user call.
 */
public final class BlockUserCallback implements Callback<StatusResponse> {

    public final ChatFragment chatFragment;
    public final int userId;
    public final int reasonIndex;
    public final String reason;

    public BlockUserCallback(ChatFragment chatFragment, int userId, int reasonIndex, String reason) {
        this.chatFragment = chatFragment;
        this.userId = userId;
        this.reasonIndex = reasonIndex;
        this.reason = reason;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, retrofit2.Response<StatusResponse> result) {
        Response response = result.raw();
        ChatFragment chatFragment = this.chatFragment;
        // The flag is read as an AtomicBoolean kept in lifecycleFlag.payload; when it is false or
        // the fragment is detached, the reply is dropped and the user sees nothing.
        if (!((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() || !chatFragment.isAdded()) {
            return;
        }
        Object body = result.body();
        // The else branch also catches a 2xx reply with a null body, so the toast can then show a
        // code such as 200.
        if (response.isSuccessful() && body != null) {
            // A valid body that does not report success falls through with no toast, no cache
            // change and no refresh.
            if (((StatusResponse) body).isSuccess()) {
                UserBlockCache.getInstance().evict(userId);
                // The format arguments are passed in the order the string's placeholders use: the
                // reason index, a second localized label, then the free-text reason.
                String info = chatFragment.getString(R.string.msg_block_applied, reasonIndex, chatFragment.getString(R.string.h_bloc_appliqu), reason);
                Toast.makeText(chatFragment.getContext(), info, Toast.LENGTH_SHORT).show();
                chatFragment.refreshMessages();
            }
        } else {
            String errorMsg = chatFragment.getString(R.string.error_code, response.code());
            Toast.makeText(chatFragment.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        ChatFragment chatFragment = this.chatFragment;
        if (!((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() || !chatFragment.isAdded()) {
            return;
        }
        Toast.makeText(chatFragment.getContext(), R.string.erreur_r_seau, Toast.LENGTH_SHORT).show();
    }
}
