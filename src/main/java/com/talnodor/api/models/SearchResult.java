package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit. The id is text because the result lists mix content types; type is set by the
 * client from the list the hit came in.
 */
public class SearchResult {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String image;

    @SerializedName("type")
    private String type;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImage() { return image; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
