/*
 * Holds one podcast episode from JSON, with its texts, audio and image links, website link, date,
 * duration and counters kept as the server sent them. Gson fills every field. Five setters (id,
 * title, description, featured image, audio URL) let a caller build or change an episode by hand.
 * The date, counters and other texts stay read-only.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One podcast episode. Serializable, as it travels in the "podcast" argument of the detail screen.
 */
public class Podcast implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("excerpt")
    private String excerpt;

    @SerializedName("artist")
    private String artist;

    /**
     * Kept exactly as received; nothing in this class rewrites the scheme or adds a host.
     */
    @SerializedName("audio_url")
    private String audioUrl;

    /**
     * Two image links, image_url and featured_image; only featured_image can be replaced through a
     * setter.
     */
    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("featured_image")
    private String featuredImage;

    @SerializedName("website_url")
    private String websiteUrl;

    /**
     * The JSON date string is kept unparsed; getRawDate and getMetadataSubtitle return this same
     * value, null when the key is absent.
     */
    @SerializedName("date")
    private String rawDate;

    /**
     * Length in whole seconds; an absent key leaves 0, so 0 covers both a missing value and a zero
     * length.
     */
    @SerializedName("duration_seconds")
    private int durationSeconds;

    @SerializedName("listen_count")
    private int listenCount;

    @SerializedName("likes")
    private int likes;

    @SerializedName("shares")
    private int shares;

    @SerializedName("views")
    private int views;

    @SerializedName("comment_count")
    private int commentCount;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getExcerpt() { return excerpt; }
    public String getArtist() { return artist; }
    public String getAudioUrl() { return audioUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getFeaturedImage() { return featuredImage; }
    public String getWebsiteUrl() { return websiteUrl; }
    public String getRawDate() { return rawDate; }
    public int getDurationSeconds() { return durationSeconds; }
    public int getListenCount() { return listenCount; }
    public int getLikes() { return likes; }
    public int getShares() { return shares; }
    public int getViews() { return views; }
    public int getCommentCount() { return commentCount; }
    /**
     * Setters cover only the identity, texts and media links; counters can be set only by parsing.
     */
    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setFeaturedImage(String featuredImage) { this.featuredImage = featuredImage; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }

    /**
     * Subtitle of the media item that Android Auto lists: the publication date as the server
     * sent it.
     */
    public String getMetadataSubtitle() { return rawDate; }
}
