/*
 * Holds one tip's title, content and image as Gson parses them; the fields are private, can only
 * be read, and are null when absent.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class Tip {
    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String image;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImage() { return image; }
}
