package com.talnodor.api.models;

import ud.b_2;

/**
 * Only title, artist and coverUrl have setters. videoClipUrl and elapsedSeconds keep null and 0
 * unless filled outside the constructor.
 */
public class CurrentTrack {
    @b_2("title")
    private String title;

    @b_2("artist")
    private String artist;

    @b_2("cover_url")
    private String coverUrl;

    @b_2("video_clip_url")
    private String videoClipUrl;

    @b_2("elapsed_seconds")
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
