/*
 * Handles the server reply to a user lookup for HomeFragment. On a successful reply it saves the
 * user id, works out an avatar URL, and marks the user as logged in with their name in
 * UserPreferencesStore. It then passes the id, as text, to the AuthTokenCallback. If any guard
 * fails, or the call fails, it returns without calling the callback.
 */
package com.talnodor.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.ApiResponse;
import com.talnodor.utils.UserPreferencesStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.atomic.AtomicBoolean;


/** Callback : enregistre l'utilisateur renvoyé par l'API dans les prefs, puis notifie tokenCallback. */
public final class AvatarLoginCallback implements Callback<ApiResponse> {
    public final HomeFragment fragment;
    public final HomeFragment.AuthTokenCallback callback;

    public AvatarLoginCallback(HomeFragment fragment, HomeFragment.AuthTokenCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> result) {
        // The reply is dropped when the fragment's lifecycle payload reads false, or when the
        // fragment is detached. The code below needs a context and writes a fragment field.
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get() || !fragment.isAdded()
                || fragment.getContext() == null) return;

        okhttp3.Response response = result.raw();
        Object resultBody = result.body();
        if (!response.isSuccessful() || resultBody == null) return;

        ApiResponse apiResp = (ApiResponse) resultBody;
        if (!apiResp.isSuccess()) return;

        int userId = apiResp.getData().getId();
        UserPreferencesStore prefs = new UserPreferencesStore(fragment.getContext());
        SharedPreferences.Editor idEditor = prefs.preferences.edit();
        idEditor.putString("user_id", String.valueOf(userId));
        idEditor.apply();

        String avatarFromApi = apiResp.getData().getAvatar();
        String avatarUrl;
        if (!TextUtils.isEmpty(avatarFromApi)) {
            if (avatarFromApi.startsWith("http")) {
                avatarUrl = avatarFromApi.replace("\\/", "/");
            } else {
                avatarUrl = prefs.getStoredAvatar();
                String existingFileName = null;
                if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("/")) {
                    existingFileName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
                }
                // The file name after the last slash of the stored URL is compared with the API
                // value. If they are equal, the stored URL is kept as it is.
                boolean isNewFile = !avatarFromApi.equals(existingFileName);
                if (isNewFile) {
                    // The match ignores case and needs "avatar", digits, a dot and an extension.
                    // "avatar12.png" goes under the avatars folder, while "photo_1.jpg" goes under
                    // chat_media.
                    if (avatarFromApi.matches("(?i)avatar\\d+\\.\\w+")) {
                        avatarUrl = "https://media.example/storage/avatars/" + avatarFromApi;
                    } else {
                        avatarUrl = "https://media.example/storage/chat_media/" + avatarFromApi;
                    }
                }
            }
        } else {
            avatarUrl = prefs.getStoredAvatar();
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            fragment.avatarUrl = avatarUrl;
            UserPreferencesStore.saveUserAvatar(fragment.requireContext(), avatarUrl);
        }

        String userName = apiResp.getData().getUsername();
        SharedPreferences prefInstance = prefs.preferences;
        SharedPreferences.Editor ed = prefInstance.edit();
        ed.putBoolean("is_logged_in", true);
        ed.putString("user_name", userName);
        ed.putString("name", userName);
        String existingAvatar = prefs.getStoredAvatar();
        // user_avatar is written again only when a URL was resolved, or when the stored avatar is
        // empty or does not start with http.
        boolean shouldSetAvatar = (avatarUrl != null && !avatarUrl.isEmpty())
                || existingAvatar.isEmpty()
                || !existingAvatar.startsWith("http");
        if (shouldSetAvatar) ed.putString("user_avatar", avatarUrl);
        ed.apply();
        callback.onTokenReady(String.valueOf(userId));
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable t) {}
}
