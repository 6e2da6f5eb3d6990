package com.talnodor.api.models;

import ud.b_2;

/**
 * Read-only holder. photoCount stays 0 and Strings null when not filled.
 */
public class Galerie {
    @b_2("id")
    private int id;

    @b_2("title")
    private String title;

    @b_2("created_at")
    private String createdAt;

    @b_2("photo_count")
    private int photoCount;

    @b_2("cover_url")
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
