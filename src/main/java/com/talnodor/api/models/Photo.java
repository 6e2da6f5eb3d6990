package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One gallery photo.
 */
public class Photo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("url")
    private String url;

    @SerializedName("caption")
    private String caption;

    @SerializedName("location")
    private String location;

    @SerializedName("credits")
    private String credits;

    @SerializedName("created_at")
    private String createdAt;

    public int getId() { return id; }
    public String getLocation() { return location; }
    public String getCredits() { return credits; }
    public String getCreatedAt() { return createdAt; }

    /**
     * A path on the media host ("/storage/...") gets the host in front; an absolute URL is
     * moved to https, as the photo viewer does.
     */
    public String getFullUrl() {
        if (url == null || url.isEmpty()) return "";
        return url.startsWith("/") ? "https://media.example".concat(url) : url.replace("http://", "https://");
    }

    public String getDisplayCaption() { return hasCaption() ? caption.trim() : ""; }

    public boolean hasCaption() { return caption != null && !caption.trim().isEmpty(); }

    public boolean hasLocation() { return location != null && !location.trim().isEmpty(); }
}
