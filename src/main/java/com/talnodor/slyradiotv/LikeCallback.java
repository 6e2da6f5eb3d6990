/*
 * Handles the response to a like-status request for the song at one list position. On an accepted
 * response it reads the liked flag and posts a DeferredStateUpdate carrying this callback, the
 * position and the flag to the UI thread. Network failures are ignored.
 */
package com.talnodor.slyradiotv;

import android.app.Activity;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikedSongResponse;

import app.ui3.DeferredStateUpdate;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.Response;

public final class LikeCallback implements Callback<BasicResponse<LikedSongResponse>> {

    public final MainActivity activity;
    public final int position;

    public LikeCallback(MainActivity activity, String userId, String songId, String artist, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onResponse(Call<BasicResponse<LikedSongResponse>> call, retrofit2.Response<BasicResponse<LikedSongResponse>> result) {

        BasicResponse<LikedSongResponse> body = result.body();
        Response rawResponse = result.raw();

        if (body != null && body.getData() != null) {
            LikedSongResponse data = body.getData();
            data.isLiked();
        }
        // A non-2xx status, an unparsed body or a false success flag ends here without touching
        // the UI.
        if (!rawResponse.isSuccessful() || body == null) return;
        if (!body.isSuccess()) return;

        LikedSongResponse data = body.getData();
        // A missing data object is treated as not liked.
        boolean isLiked = data != null && data.isLiked();

        Activity activity = this.activity;
        // No UI work is posted to an activity that is finishing or already destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        activity.runOnUiThread(new DeferredStateUpdate(this, position, isLiked));
    }

    @Override
    public final void onFailure(Call<BasicResponse<LikedSongResponse>> call, Throwable throwable) {}
}
