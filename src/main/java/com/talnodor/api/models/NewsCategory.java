/*
 * Lets a news category parsed from JSON appear as a CategoryTile: the numeric id becomes text,
 * e.g. 12 becomes "12", and name and cover URL pass through unchanged.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class NewsCategory implements CategoryTile {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("header_img")
    public String headerImg;

    @Override
    public String getTileId() { return String.valueOf(id); }

    @Override
    public String getTileName() { return name; }

    @Override
    public String getTileCoverUrl() { return coverUrl; }
}
