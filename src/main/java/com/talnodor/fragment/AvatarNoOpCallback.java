/*
 * Implements the Retrofit callback for the avatar URL update with two empty methods, so the
 * request is sent and its result, success or failure, is dropped without touching any view or
 * stored value.
 */
package com.talnodor.fragment;

import com.talnodor.api.response.BasicResponse;

import retrofit2.Response;

import java.util.Map;

/**
 * Ignores the response to the server-side avatar update.
 */
public final class AvatarNoOpCallback implements retrofit2.Callback<BasicResponse<Map<String, String>>> {
    @Override
    public void onResponse(retrofit2.Call<BasicResponse<Map<String, String>>> call,
                  Response<BasicResponse<Map<String, String>>> result) {
        // Response ignored
    }

    @Override
    public void onFailure(retrofit2.Call<BasicResponse<Map<String, String>>> call,
                  Throwable t) {
        // Failure ignored
    }
}
