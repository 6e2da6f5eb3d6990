/*
 * Holds the artist, title, image and lyrics text from a lyrics lookup; the fields are public and
 * also exposed through getters, and each is null when absent.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

public class LyricsResponse {

    @SerializedName("artist")
    public String artist;

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("lyrics")
    public String lyrics;

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getTitle() {
        return title;
    }
}
