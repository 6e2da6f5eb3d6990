package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class PodcastCategory {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("cover_url")
    public String coverUrl;

}
