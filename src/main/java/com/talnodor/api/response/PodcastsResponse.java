/*
 * Holds the podcasts array from the response, or null when the podcasts key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Podcast;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PodcastsResponse {
    @SerializedName("podcasts")
    private List<Podcast> podcasts;

    public List<Podcast> getPodcasts() {
        return podcasts;
    }
}
