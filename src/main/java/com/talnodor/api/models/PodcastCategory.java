/*
 * Podcast category read from JSON; it fills the CategoryTile getters so a tile grid can show it,
 * and its description field has no tile use.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class PodcastCategory implements CategoryTile {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("cover_url")
    public String coverUrl;

    /**
     * The numeric id is handed out as text, so 7 becomes "7".
     */
    @Override
    public String getTileId() { return String.valueOf(id); }

    @Override
    public String getTileName() { return name; }

    @Override
    public String getTileCoverUrl() { return coverUrl; }
}
