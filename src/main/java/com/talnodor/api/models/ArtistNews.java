/*
 * Holds one artist news item from JSON, with public fields that callers read directly.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class ArtistNews {
    @SerializedName("id")         public int id;
    @SerializedName("title")      public String title;
    @SerializedName("image")      public String image;
    @SerializedName("artist_name") public String artistName;
    @SerializedName("artist_photo") public String artistPhoto;
    @SerializedName("excerpt") public String excerpt;
    @SerializedName("created_at") public String createdAt;
    @SerializedName("is_seen") public int isSeen;
    /**
     * The seen flag arrives as an int; only 1 counts as seen, so 0 or a missing key reads as
     * unseen.
     */
    public boolean isSeen() { return isSeen == 1; }
}
