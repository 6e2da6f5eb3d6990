/*
 * Models one song with title, artist, MP3 and cover links and start_on/end_on time strings, mapped
 * by Gson from JSON. Equality covers all six fields, so two items match only when every field, the
 * times included, is equal. equals and hashCode use the same fields and stay consistent with each
 * other. The class is Serializable with a fixed serialVersionUID.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class SongItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("mp3_url")
    private String mp3Url;

    @SerializedName("start_on")
    private String startOn;

    @SerializedName("end_on")
    private String endOn;

    @SerializedName("cover_url")
    private String coverUrl;

    public SongItem() {}

    /**
     * Argument order is title, artist, coverUrl, mp3Url; startOn and endOn stay null.
     */
    public SongItem(String title, String artist, String coverUrl, String mp3Url) {
        this.title = title;
        this.artist = artist;
        this.coverUrl = coverUrl;
        this.mp3Url = mp3Url;
    }

    /* --------------------------
       Getters / Setters
       -------------------------- */

    public String getArtist() { return artist; }

    public String getCoverUrl() { return coverUrl; }

    public String getEndOn() { return endOn; }

    public String getMp3Url() { return mp3Url; }

    public String getStartOn() { return startOn; }

    public String getTitle() { return title; }

    public void setArtist(String artist) { this.artist = artist; }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public void setEndOn(String endOn) { this.endOn = endOn; }

    public void setMp3Url(String mp3Url) { this.mp3Url = mp3Url; }

    public void setStartOn(String startOn) { this.startOn = startOn; }

    public void setTitle(String title) { this.title = title; }

    /* --------------------------
       equals() / hashCode()
       Basé sur title + artist + mp3Url + coverUrl + startOn + endOn
       -------------------------- */

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and a null argument fails this test and returns
        // false.
        if (!(o instanceof SongItem)) return false;

        SongItem item = (SongItem) o;

        // Objects.equals treats two nulls as equal, so items built with the four-argument
        // constructor match when those four fields match and both times are null.
        return Objects.equals(title, item.title)
                && Objects.equals(artist, item.artist)
                && Objects.equals(mp3Url, item.mp3Url)
                && Objects.equals(coverUrl, item.coverUrl)
                && Objects.equals(startOn, item.startOn)
                && Objects.equals(endOn, item.endOn);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal items always hash alike. Changing a field
        // through a setter changes the hash, so an item stored in a HashSet or used as a map key
        // should not be mutated.
        return Objects.hash(title, artist, mp3Url, coverUrl, startOn, endOn);
    }

    /* --------------------------
       toString
       -------------------------- */

    @Override
    public String toString() {
        // coverUrl is not included in this text, although it takes part in equals.
        return "SongItem{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", mp3Url='" + mp3Url + '\'' +
                ", startOn='" + startOn + '\'' +
                ", endOn='" + endOn + '\'' +
                '}';
    }
}
