/*
 * Maps a lyrics lookup from LRCLIB: the artist and track names, an instrumental flag, and the
 * plain and synced lyric texts.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

public class LrclibResponse {
    @SerializedName("artistName")
    private String artistName;

    @SerializedName("instrumental")
    private boolean instrumental;

    @SerializedName("plainLyrics")
    private String plainLyrics;

    @SerializedName("syncedLyrics")
    private String syncedLyrics;

    @SerializedName("trackName")
    private String trackName;

    public String getArtistName() {
        return artistName;
    }

    public String getPlainLyrics() {
        return plainLyrics;
    }

    /**
     * Either lyrics getter returns null when the service leaves out that field, so callers check
     * both.
     */
    public String getSyncedLyrics() {
        return syncedLyrics;
    }

}
