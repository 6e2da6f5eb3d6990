/*
 * Wraps the single news item under the news key; it is null when the key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.News;

import com.google.gson.annotations.SerializedName;

public class NewsDetailResponse {

    @SerializedName("news")
    public News news;

    public News getNews() {
        return news;
    }
}
