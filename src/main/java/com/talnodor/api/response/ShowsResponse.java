/*
 * Wraps a single show under the show key, the same shape as ShowDetailsResponse.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Show;

import com.google.gson.annotations.SerializedName;

public class ShowsResponse {
    @SerializedName("show")
    private Show show;

    public Show getShow() {
        return show;
    }
}
