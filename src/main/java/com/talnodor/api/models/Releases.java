/*
 * Represents one release track, with title, artist, audio link and image links, filled by Gson
 * from JSON or by the four-argument constructor. It also carries a local isPlaying flag for
 * playback state. It is Serializable with a fixed serialVersionUID, so serialized copies stay
 * readable while the fields stay the same.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Releases implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String artist;

    @SerializedName("audioUrl")
    private String audioUrl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("cover_url")
    private String coverUrl;

    /**
     * Starts false and changes only through setPlaying.
     */
    private boolean isPlaying = false;

    public Releases() {}

    /**
     * Leaves coverUrl null. audioUrl has no setter, so this constructor or Gson is the only way to
     * fill it.
     */
    public Releases(String title, String artist, String audioUrl, String imageUrl) {
        this.title = title;
        this.artist = artist;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
    }

    /* --------------------------
       Getters / Setters
       -------------------------- */

    public String getArtist() { return artist; }

    public String getAudioUrl() { return audioUrl; }

    public String getCoverUrl() { return coverUrl; }

    public String getImageUrl() { return imageUrl; }

    public String getTitle() { return title; }

    public boolean isPlaying() { return isPlaying; }

    public void setArtist(String artist) { this.artist = artist; }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setPlaying(boolean playing) { isPlaying = playing; }

    public void setTitle(String title) { this.title = title; }

    /* --------------------------
       toString
       -------------------------- */

    @Override
    public String toString() {
        return "Releases{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
