/*
 * Read-only Gson model of a photo gallery summary: id, title, creation time, photo count and cover
 * URL.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class Galerie {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * Primitive int: 0 when the key is missing, the same as an empty gallery.
     */
    @SerializedName("photo_count")
    private int photoCount;

    @SerializedName("cover_url")
    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getTitle() {
        return title;
    }
}
