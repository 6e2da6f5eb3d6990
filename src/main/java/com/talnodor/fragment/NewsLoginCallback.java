/*
 * Handles the login response for the news favorites. A successful response with a body saves the
 * returned server id in preferences and passes it on; any other outcome reports a non-auth
 * failure.
 */
package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ApiResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class NewsLoginCallback implements Callback<ApiResponse> {

    /**
     * Used only to check isAdded and to obtain a context.
     */
    public final FragmentFavoritesNews fragment;
    public final FragmentFavoritesNews.Listener listener;

    public NewsLoginCallback(final FragmentFavoritesNews fragment, final FragmentFavoritesNews.Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onResponse(final Call<ApiResponse> call, final Response<ApiResponse> result) {
        // Nothing is stored or reported when isAdded() is false.
        if (!this.fragment.isAdded()) {
            return;
        }

        if (result.isSuccessful()) {
            final ApiResponse body = result.body();

            if (body != null) {
                // The id is stored as a string under user_id, so 42 becomes "42". apply writes
                // asynchronously, so onSuccess can run before the write reaches disk.
                final int serverId = body.getData().getId();
                final Context context = this.fragment.requireContext();
                final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
                final String idString = String.valueOf(serverId);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("user_id", idString);
                editor.apply();

                this.listener.onSuccess(String.valueOf(serverId));
                return;
            }
        }

        // Reached for an unsuccessful HTTP status, or for a successful one with no body.
        this.listener.onFailure(false);
    }

    @Override
    public final void onFailure(final Call<ApiResponse> call, final Throwable cause) {
        // A transport failure counts as a non-auth failure and is reported only while isAdded() holds.
        if (this.fragment.isAdded()) {
            this.listener.onFailure(false);
        }
    }
}
