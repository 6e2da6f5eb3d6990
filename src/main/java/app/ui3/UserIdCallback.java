/*
 * Retrofit hands the addFirebaseUser reply to one of two paths: a positive server id is cached in
 * the "UserPreferences" store and passed on, and every other result ends in the failure runnable.
 */
package app.ui3;

import android.content.SharedPreferences;

import com.talnodor.slyradiotv.MainActivity;

import app.network.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of addFirebaseUser when MainActivity needs the server user id (resolveUserId): a known id
 * is stored under "user_id" and handed to the callback; any other outcome runs onFailure.
 */
public final class UserIdCallback implements Callback<ApiResponse> {
    public final MainActivity activity;
    public final MainActivity.LikeCountCallback callback;
    public final Runnable onFailure;

    public UserIdCallback(MainActivity activity, MainActivity.LikeCountCallback callback, Runnable onFailure) {
        this.activity = activity;
        this.callback = callback;
        this.onFailure = onFailure;
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body = response.body();
        // Each link is checked before getId is read, so a null body or null data cannot throw; an
        // id of 0 or below counts as no id.
        if (response.isSuccessful() && body != null && body.getData() != null && body.getData().getId() > 0) {
            String userId = String.valueOf(body.getData().getId());
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("UserPreferences", 0);
            // apply writes in the background, so the callback may run before the id reaches disk.
            prefs.edit().putString("user_id", userId).apply();
            callback.accept2(userId);
            // Returning here makes success and onFailure mutually exclusive.
            return;
        }
        onFailure.run();
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable t) {
        // Network or parsing errors get the same fallback as a rejected reply.
        onFailure.run();
    }
}
