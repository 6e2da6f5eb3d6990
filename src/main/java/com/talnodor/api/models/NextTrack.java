/*
 * Holds the next track's title, artist and cover URL as Gson parses them; nothing sets them
 * afterwards, so each getter returns the parsed value or null.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The track announced after the current one.
 */
public class NextTrack {
    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("cover_url")
    private String coverUrl;

    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getCoverUrl() { return coverUrl; }
}
