/*
 * Reads a song's flat fields from the response and builds a SongItem from them on demand.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.SongItem;

import com.google.gson.annotations.SerializedName;

public class SongDetailsResponse {

    @SerializedName("artist")
    private String artist;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("mp3_url")
    private String mp3Url;

    @SerializedName("start_on")
    private String startOn;

    @SerializedName("end_on")
    private String endOn;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("title")
    private String title;

    /**
     * Builds a fresh SongItem from the parsed strings on each call, so edits to a returned item
     * never reach this response or later calls.
     */
    public SongItem getSong() {
        SongItem song = new SongItem();
        song.setTitle(title);
        song.setArtist(artist);
        song.setCoverUrl(coverUrl);
        song.setMp3Url(mp3Url);
        song.setStartOn(startOn);
        song.setEndOn(endOn);
        return song;
    }
}
