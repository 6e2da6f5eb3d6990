/*
 * Parses a liked flag plus a list of songs, each held as a LikedSong with an id, title, artist and
 * the mp3 and cover URLs.
 */
package com.talnodor.api.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LikedSongResponse {

    @SerializedName("liked")
    private boolean liked;

    @SerializedName("songs")
    private List<LikedSong> songs;

    public boolean isLiked() {
        return liked;
    }

    public List<LikedSong> getSongs() {
        return songs;
    }

    /**
     * Public fields mapped from snake_case keys such as mp3_url and cover_url; an absent id reads
     * as zero.
     */
    public static class LikedSong {

        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        @SerializedName("artist")
        public String artist;

        @SerializedName("mp3_url")
        public String mp3Url;

        @SerializedName("cover_url")
        public String coverUrl;
    }
}
