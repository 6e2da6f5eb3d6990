/*
 * Holds one journal article parsed by Gson; callers read its public fields directly, and any key
 * missing from the JSON leaves its field null.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class JournalArticle {
    @SerializedName("title")
    public String title;

    @SerializedName("excerpt")
    public String excerpt;

    @SerializedName("date")
    public String date;

    @SerializedName("image_url")
    public String imageUrl;

}
