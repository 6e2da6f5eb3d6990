/*
 * Handles the response of a user-ID lookup. On success it stores the ID as a string under
 * "user_id" in UserPreferences and passes the same string to the like-count callback. Rejected
 * responses and network failures both run the fallback instead.
 */
package com.talnodor.slyradiotv;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.Response;

public final class UserIdCallback implements Callback<ApiResponse> {

    public final MainActivity activity;
    public final MainActivity.LikeCountCallback callback;
    public final Runnable fallback;

    public UserIdCallback(MainActivity activity, MainActivity.LikeCountCallback callback, Runnable fallback) {
        this.activity = activity;
        this.callback = callback;
        this.fallback = fallback;
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, retrofit2.Response<ApiResponse> result) {
        Response rawResponse = result.raw();
        ApiResponse body = result.body();

        // A non-2xx status, a missing body or a false success flag each skip storage and go
        // straight to the fallback.
        if (!rawResponse.isSuccessful() || body == null || !body.isSuccess()) {
            fallback.run();
            return;
        }
        int userId = body.getData().getId();
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        String value = String.valueOf(userId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", value);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // later reads in this process already see the ID.
        editor.apply();
        callback.accept2(String.valueOf(userId));
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable throwable) {
        Runnable runnable = fallback;
        // A network or conversion error also routes to the fallback when one was supplied.
        if (runnable != null) runnable.run();
    }
}
