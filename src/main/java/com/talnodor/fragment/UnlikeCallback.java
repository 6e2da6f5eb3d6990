/*
 * Retrofit callback for the unlike request that ignores both the response and any failure, so
 * nothing is updated or reported.
 */
package com.talnodor.fragment;

import com.talnodor.api.response.BasicResponse;

public final class UnlikeCallback implements retrofit2.Callback<BasicResponse<Void>> {
        @Override public final void onResponse(retrofit2.Call<BasicResponse<Void>> call, retrofit2.Response<BasicResponse<Void>> r) {}
        @Override public final void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable t) {}
    }
