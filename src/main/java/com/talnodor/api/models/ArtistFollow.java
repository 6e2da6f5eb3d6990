/*
 * Records one followed artist: the id is read from the "artist_id" key, and the name and image
 * from keys that match their field names.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class ArtistFollow {
    @SerializedName("artist_id")
    private int id;
    private String artist_name;
    private String artist_image;

    /**
     * getArtistId and getId return the same field.
     */
    public int getArtistId() {
        return id;
    }
    public int getId() { return id; }

    public String getArtistImage() {
        return artist_image;
    }

    public String getArtistName() {
        return artist_name;
    }
    public void setId(int id) { this.id = id; }
    public void setArtistName(String artist_name) { this.artist_name = artist_name; }
    public void setArtistImage(String artist_image) { this.artist_image = artist_image; }
}
