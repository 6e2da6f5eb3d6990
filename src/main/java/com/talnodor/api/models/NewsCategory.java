package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class NewsCategory {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("header_img")
    public String headerImg;

}
