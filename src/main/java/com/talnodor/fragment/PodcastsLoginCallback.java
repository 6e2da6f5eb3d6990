/*
 * Retrofit callback for the podcasts favorites login. When the response succeeds and has a body,
 * the server id is written to UserPreferences under user_id and handed to the listener; otherwise
 * the listener gets onFailure(false).
 */
package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ApiResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class PodcastsLoginCallback implements Callback<ApiResponse> {

    public final FragmentFavoritesPodcasts fragment;
    /**
     * Receives at most one outcome per response, and none once the fragment is no longer added.
     */
    public final FragmentFavoritesPodcasts.Listener listener;

    public PodcastsLoginCallback(final FragmentFavoritesPodcasts fragment, final FragmentFavoritesPodcasts.Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onResponse(final Call<ApiResponse> call, final Response<ApiResponse> result) {
        // Once isAdded() is false, the response is dropped unread and nothing is stored.
        if (!this.fragment.isAdded()) {
            return;
        }

        if (result.isSuccessful()) {
            final ApiResponse body = result.body();

            if (body != null) {
                // For example, an id of 7 is saved as the string "7", and the same text goes to
                // onSuccess; apply queues the write without blocking.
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

        // Covers an error status as well as a success whose body is null.
        this.listener.onFailure(false);
    }

    @Override
    public final void onFailure(final Call<ApiResponse> call, final Throwable cause) {
        // A network error reports a non-auth failure, and only while isAdded() holds.
        if (this.fragment.isAdded()) {
            this.listener.onFailure(false);
        }
    }
}
