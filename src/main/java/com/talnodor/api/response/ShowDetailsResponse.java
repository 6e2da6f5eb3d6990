/*
 * Wraps one show under the show key; it is null when that key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Show;

import com.google.gson.annotations.SerializedName;

public class ShowDetailsResponse {
    @SerializedName("show")
    private Show show;

    public Show getShow() {
        return show;
    }
}
