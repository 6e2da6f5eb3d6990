/*
 * Maps the list of artist news and the unseen count from a JSON response through Gson.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ArtistNews;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ArtistNewsResponse {
    @SerializedName("news")
    public List<ArtistNews> news;
    @SerializedName("unseen_count")
    public int unseenCount;
}
