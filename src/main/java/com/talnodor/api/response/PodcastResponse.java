/*
 * Wraps a single podcast under the podcast key; it is null when the key is missing.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Podcast;

import com.google.gson.annotations.SerializedName;

public class PodcastResponse {
    @SerializedName("podcast")
    private Podcast podcast;

    public Podcast getPodcast() {
        return podcast;
    }
}
