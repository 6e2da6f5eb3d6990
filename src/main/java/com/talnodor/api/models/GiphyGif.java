/*
 * Maps a GIPHY GIF object, with the nested images object split into Images and Media. getGifUrl
 * and getThumbnailUrl choose which URL to show, each falling back when a rendition is missing.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Un GIF retourné par l'API GIPHY.
 */
public class GiphyGif {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /** URL du GIF. */
    @SerializedName("url")
    private String url;

    @SerializedName("images")
    private Images images;

    public String getId()    { return id; }
    public String getTitle() { return title; }
    public String getUrl()   { return url; }

    public Images getImages() { return images; }

    /** URL du GIF original, sinon {@code url}. */
    public String getGifUrl() {
        // Once an original rendition exists its url is returned even if null; the top-level url is
        // used only when images or original is missing.
        if (images != null && images.getOriginal() != null) {
            return images.getOriginal().getUrl();
        }
        return url;
    }

    /** URL de la miniature (hauteur fixe), sinon celle du GIF. */
    public String getThumbnailUrl() {
        // Fallback chain: fixed_height_small, then original, then the top-level url; the private
        // field is read directly, which the outer class may do for its nested class.
        if (images != null && images.fixedHeightSmall != null) {
            return images.fixedHeightSmall.getUrl();
        }
        return getGifUrl();
    }

    // ── Sous-modèles ──────────────────────────────────────────────────────
    public static class Images {
        @SerializedName("original")
        private Media original;

        @SerializedName("fixed_height_small")
        private Media fixedHeightSmall;

        public Media getOriginal() { return original; }
    }

    /**
     * Width and height stay strings as sent; nothing here converts them to numbers.
     */
    public static class Media {
        @SerializedName("url")
        private String url;

        @SerializedName("width")
        private String width;

        @SerializedName("height")
        private String height;

        public String getUrl()    { return url; }
        public String getWidth()  { return width; }
        public String getHeight() { return height; }
    }
}
