/*
 * Maps the favourite counts for news, podcasts and songs, plus the overall total; any missing key
 * reads as zero.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

public class FavoritesCountResponse {

    @SerializedName("total_count")
    public int total;

    @SerializedName("news_count")
    public int newsCount;

    @SerializedName("podcasts_count")
    public int podcastsCount;

    @SerializedName("songs_count")
    public int songsCount;

}
