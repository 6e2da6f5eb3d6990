/*
 * Completes the user-id lookup started for ChatFragment.IdCallback. A response is used only while
 * the fragment is alive, the call succeeded and the body is non-null. The returned id is then
 * saved as a string under "user_id" in the UserPreferences file and passed on to the callback.
 * Failed calls, unsuccessful responses and null bodies end silently, and the callback is never
 * called.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callback adapter pour le callback de résolution de l'ID utilisateur
 */
public final class UserIdCallback implements retrofit2.Callback<ApiResponse> {
    public final ChatFragment fragment;
    public final ChatFragment.IdCallback callback;

    public UserIdCallback(ChatFragment fragment,
            ChatFragment.IdCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onResponse(retrofit2.Call<ApiResponse> call,
            retrofit2.Response<ApiResponse> response) {
        // Returns early once onDestroyView has cleared the flag, or when the fragment is detached,
        // so requireContext below cannot throw.
        if (!((AtomicBoolean) fragment.lifecycleFlag.payload).get() || !fragment.isAdded()) {
            return;
        }
        if (response.isSuccessful()) {
            ApiResponse body = response.body();
            if (body != null) {
                int id =
                        body.getData()
                                .getId();
                SharedPreferences prefs = fragment
                        .requireContext()
                        .getApplicationContext()
                        .getSharedPreferences("UserPreferences",
                                Context.MODE_PRIVATE);
                String idText = String.valueOf(id);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("user_id", idText);
                editor.apply();
                this.callback
                        .accept2(String.valueOf(id));
            }
        }
    }

    /**
     * Nothing is reported, so whatever waits on the IdCallback, such as an upload, never starts.
     */
    @Override
    public final void onFailure(retrofit2.Call<ApiResponse> call,
            Throwable throwable) {
    }
}
