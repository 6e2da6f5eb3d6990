package com.talnodor.fragment;

import android.content.SharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network.ApiResponse;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles the lookup of the server user id. Success stores the id and passes it on. Any other
 * outcome ends loading with an empty list.
 * For the podcast details screen, it saves the server user id under "user_id" as a string and
 * passes it to the listener. Nothing happens after the details guard clears, on an unsuccessful
 * reply, on a null body, or on failure.
 */
public final class UserIdCallback implements Callback<ApiResponse> {
    public final FragmentFollowedArtists fragment;
    public final FragmentFollowedArtists.IdCallback callback;
    public final FragmentPodcastsDetails details;
    public final FragmentPodcastsDetails.UserIdListener listener;

    public UserIdCallback(FragmentFollowedArtists artists, FragmentFollowedArtists.IdCallback callback) {
        this.fragment = artists;
        this.callback = callback;
        this.details = null;
        this.listener = null;
    }

    public UserIdCallback(FragmentPodcastsDetails details, FragmentPodcastsDetails.UserIdListener listener) {
        this.fragment = null;
        this.callback = null;
        this.details = details;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> callResult) {
        if (this.details != null ? !((AtomicBoolean) details.lifecycleGuard.payload).get() : !this.fragment.isAdded()) {
            return;
        }
        if (callResult.isSuccessful() && callResult.body() != null) {
            int resolvedId = ((ApiResponse) callResult.body()).getData().getId();
            // Mode 0 is MODE_PRIVATE. The id is stored as a string under "user_id".
            SharedPreferences prefs = (this.details != null ? (androidx.fragment.app.Fragment) this.details : this.fragment).requireContext().getApplicationContext().getSharedPreferences("UserPreferences", 0);
            String idValue = String.valueOf(resolvedId);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_id", idValue);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the value is readable before the callback runs.
            editor.apply();
            if (this.details != null) {
                this.listener.accept(String.valueOf(resolvedId));
                return;
            }
            this.callback.onIdReady(String.valueOf(resolvedId));
            return;
        }
        if (this.details != null) {
            return;
        }
        // A non-success response or missing body ends loading with the empty state.
        this.fragment.showArtists(new ArrayList());
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable throwable) {
        if (this.fragment == null || !this.fragment.isAdded()) {
            return;
        }
        this.fragment.showArtists(new ArrayList());
    }
}
