/*
 * Holds the favourite news and podcast lists from one response.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.News;
import com.talnodor.api.models.Podcast;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FavoritesResponse {

    /**
     * The field names differ from the JSON keys news and podcasts, so the annotations do the
     * mapping; getNews and getPodcasts return the parsed lists.
     */
    @SerializedName("news")
    private List<News> favoritesNews;

    @SerializedName("podcasts")
    private List<Podcast> favoritesPodcasts;

    public List<News> getNews() {
        return favoritesNews;
    }

    public List<Podcast> getPodcasts() {
        return favoritesPodcasts;
    }
}
