package com.talnodor.api.models;

import ud.b_2;

/**
 * Un GIF retourné par l'API GIPHY.
 */
public class GiphyGif {

    /**
     * Of these fields, getGifUrl and getThumbnailUrl read only url and images.
     */
    @b_2("id")
    private String id;

    @b_2("title")
    private String title;

    /** URL du GIF. */
    @b_2("url")
    private String url;

    @b_2("images")
    private Images images;

    public String getId()    { return id; }
    public String getTitle() { return title; }
    public String getUrl()   { return url; }

    public Images getImages() { return images; }

    /** URL du GIF original, sinon {@code url}. */
    public String getGifUrl() {
        // If original is present but its url is null, this returns null rather than falling back
        // to url.
        if (images != null && images.getOriginal() != null) {
            return images.getOriginal().getUrl();
        }
        return url;
    }

    /** URL de la miniature (hauteur fixe), sinon celle du GIF. */
    public String getThumbnailUrl() {
        // Fallback chain: fixedHeightSmall, then original, then url.
        if (images != null && images.fixedHeightSmall != null) {
            return images.fixedHeightSmall.getUrl();
        }
        return getGifUrl();
    }

    // ── Sous-modèles ──────────────────────────────────────────────────────
    public static class Images {
        @b_2("original")
        private Media original;

        @b_2("fixed_height_small")
        private Media fixedHeightSmall;

        public Media getOriginal() { return original; }
    }

    /**
     * width and height are kept as Strings and not parsed here.
     */
    public static class Media {
        @b_2("url")
        private String url;

        @b_2("width")
        private String width;

        @b_2("height")
        private String height;

        public String getUrl()    { return url; }
        public String getWidth()  { return width; }
        public String getHeight() { return height; }
    }
}
