package com.talnodor.fragment;

import android.content.SharedPreferences;

import app.http.ApiCall;
import app.http.ApiCallback;
import app.http.CallResult;
import app.network.ApiResponse;

import java.util.ArrayList;

/**
 * Handles the lookup of the server user id. Success stores the id and passes it on. Any other
 * outcome ends loading with an empty list.
 */
public final class UserIdCallback implements ApiCallback<ApiResponse> {
    public final FragmentFollowedArtists fragment;
    public final FragmentFollowedArtists.IdCallback callback;

    public UserIdCallback(FragmentFollowedArtists artists, FragmentFollowedArtists.IdCallback callback) {
        this.fragment = artists;
        this.callback = callback;
    }

    @Override
    public final void onResponse(ApiCall<ApiResponse> call, CallResult<ApiResponse> callResult) {
        if (!this.fragment.isAdded()) {
            return;
        }
        if (callResult.response.isSuccessful() && callResult.body != null) {
            int resolvedId = ((ApiResponse) callResult.body).getData().getId();
            // Mode 0 is MODE_PRIVATE. The id is stored as a string under "user_id".
            SharedPreferences prefs = this.fragment.requireContext().getApplicationContext().getSharedPreferences("UserPreferences", 0);
            String idValue = String.valueOf(resolvedId);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_id", idValue);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the value is readable before the callback runs.
            editor.apply();
            this.callback.onIdReady(String.valueOf(resolvedId));
            return;
        }
        // A non-success response or missing body ends loading with the empty state.
        this.fragment.showArtists(new ArrayList());
    }

    @Override
    public final void onFailure(ApiCall<ApiResponse> call, Throwable throwable) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.showArtists(new ArrayList());
    }
}
