/*
 * Holds the shows array of the response, or null when the shows key is missing.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Show;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ShowsListResponse {
    @SerializedName("shows")
    private List<Show> shows;

    public List<Show> getShows() {
        return shows;
    }
}
