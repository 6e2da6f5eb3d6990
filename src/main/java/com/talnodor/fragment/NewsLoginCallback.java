package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ApiResponse;

import gh.c0_2;
import gh.d_2;
import gh.f_2;

/**
 * Handles the call that resolves the server user id. The id is stored as "user_id" in
 * "UserPreferences" and then passed to the listener.
 */
public final class NewsLoginCallback implements f_2<ApiResponse> {

    public final FragmentFavoritesNews fragment;
    public final FragmentFavoritesNews.Listener listener;

    public NewsLoginCallback(final FragmentFavoritesNews fragment, final FragmentFavoritesNews.Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void f(final d_2<ApiResponse> call, final c0_2<ApiResponse> result) {
        // Nothing is stored or reported when y() is false.
        if (!this.fragment.y()) {
            return;
        }

        // Only a successful response with a non-null body yields an id. Every other response ends
        // in onFailure(false).
        if (result.a.g()) {
            final ApiResponse body = result.b;

            if (body != null) {
                final int serverId = body.getData().getId();
                final Context context = this.fragment.X();
                final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
                final String idString = String.valueOf(serverId);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("user_id", idString);
                // apply() updates memory at once and writes to disk in the background.
                editor.apply();

                this.listener.onSuccess(String.valueOf(serverId));
                return;
            }
        }

        this.listener.onFailure(false);
    }

    @Override
    public final void g(final d_2<ApiResponse> call, final Throwable cause) {
        // A transport failure counts as a non-auth failure and is reported only while y() holds.
        if (this.fragment.y()) {
            this.listener.onFailure(false);
        }
    }
}
