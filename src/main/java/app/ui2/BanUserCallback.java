/*
 * Handles the reply to a ban request made from ChatFragment for one user, identified by userId and
 * shown by userName. A confirmed ban evicts the user from UserBlockCache, shows a toast naming
 * them and refreshes the chat messages. Replies that arrive after the fragment is inactive or
 * detached are ignored.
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

public final class BanUserCallback implements Callback<StatusResponse> {
    public final ChatFragment fragment;
    public final int userId;
    public final String userName;

    public BanUserCallback(ChatFragment chatFragment, int i, String str) {
        this.fragment = chatFragment;
        this.userId = i;
        this.userName = str;
    }

    @Override
    public final void onResponse(Call<StatusResponse> apiCall, retrofit2.Response<StatusResponse> callResult) {
        Response response = callResult.raw();
        ChatFragment chatFragment = this.fragment;
        // The lifecycleFlag payload must hold an AtomicBoolean that is still true, and the
        // fragment must still be added.
        if (!((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() || !chatFragment.isAdded()) {
            return;
        }
        // A body whose isSuccess() is false ends silently; only a missing body or an HTTP
        // failure shows the error toast, with the status code appended.
        if (response.isSuccessful() && callResult.body() != null) {
            if (callResult.body().isSuccess()) {
                UserBlockCache.getInstance().evict(this.userId);
                // The name is placed between the resource text and a closing parenthesis.
                Toast.makeText(chatFragment.getContext(), chatFragment.getString(R.string.utilisateur_banni) + this.userName + ")", 0).show();
                chatFragment.refreshMessages();
                return;
            }
            return;
        }
        // For an HTTP 403, the toast shows the erreur text followed directly by 403.
        Toast.makeText(chatFragment.getContext(), chatFragment.getString(R.string.erreur) + response.code(), 0).show();
    }

    @Override
    public final void onFailure(Call<StatusResponse> apiCall, Throwable th) {
        ChatFragment chatFragment = this.fragment;
        if (!((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() || !chatFragment.isAdded()) {
            return;
        }
        // Transport failures show a fixed network error with no status code.
        Toast.makeText(chatFragment.getContext(), R.string.erreur_r_seau, 0).show();
    }
}
