/*
 * Gson model of the track now playing: title, artist, cover and clip URLs, and elapsed seconds.
 * Only title, artist and cover have setters; the clip URL and elapsed time come from the JSON
 * alone.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class CurrentTrack {
    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("video_clip_url")
    private String videoClipUrl;

    /**
     * Primitive int, so 0 when the key is missing.
     */
    @SerializedName("elapsed_seconds")
    private int elapsedSeconds;

    public CurrentTrack() {}

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoClipUrl() {
        return videoClipUrl;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
