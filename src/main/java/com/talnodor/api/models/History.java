/*
 * Describes one history row: either a played track read by Gson, or a header made by header() that
 * carries only a title, so one list can mix both. getMp3Url rewrites stored "M:/" paths into https
 * URLs on each call.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class History implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;

    /**
     * The JSON key is "timestamp"; the value lives in created_at and is exposed through
     * getTimestamp and setTimestamp.
     */
    @SerializedName("timestamp")
    private String created_at;

    @SerializedName("artist")
    private String artist;

    @SerializedName("title")
    private String title;

    @SerializedName("mp3_url")
    private String mp3Url;

    @SerializedName("cover_url")
    private String coverUrl;

    private boolean isHeader = false;
    private String headerTitle;

    // Convert a header string into a History object
    public static History header(String title) {
        // A header has isHeader true and headerTitle set; id, artist, title and URLs stay null.
        History h = new History();
        h.isHeader = true;
        h.headerTitle = title;
        return h;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimestamp() {
        return created_at;
    }

    public void setTimestamp(String timestamp) {
        this.created_at = timestamp;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMp3Url() {
        if (mp3Url != null && mp3Url.startsWith("M:/")) {
            String remainder = mp3Url.substring(3);
            int firstSlash = remainder.indexOf('/');
            if (firstSlash > 0) {
                String folder = remainder.substring(0, firstSlash);
                String rest   = remainder.substring(firstSlash);
                // Si le nom du dossier est répété au début du reste (double dossier), l'éliminer
                if (rest.startsWith("/" + folder + "/")) {
                    // For "M:/media/media/a.mp3" rest is "/media/a.mp3"; dropping folder length
                    // plus one (6) leaves "/a.mp3".
                    rest = rest.substring(folder.length() + 1);
                }
                return "https://" + folder + rest;
            }
        }
        return mp3Url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }
}
