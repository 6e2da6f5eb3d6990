/*
 * Gson fills these private fields from the JSON keys named in @SerializedName, and the getters
 * only read them; a key missing from the answer leaves its field null.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A track of the artist page, with an excerpt to play.
 */
public class BiosTracks {
    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("cover_url")
    private String coverUrl;

    /**
     * The excerpt's address; null when the server leaves mp3_url out.
     */
    @SerializedName("mp3_url")
    private String mp3Url;

    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getCoverUrl() { return coverUrl; }
    public String getMp3Url() { return mp3Url; }
}
