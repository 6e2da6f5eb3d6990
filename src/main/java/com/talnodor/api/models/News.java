/*
 * Holds one news article as Gson parses it, with texts, image links, publication times, counters,
 * video data and comment count. Every field is read through a getter. Only the like count has a
 * setter, so it is the one value a caller can change after parsing.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One news article. Counters default to 0 and is_video to 0 (not a video) when absent.
 */
public class News implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("excerpt")
    private String excerpt;

    @SerializedName("content")
    private String content;

    /**
     * Two image links, image and featured_image, are kept apart; nothing in this class picks one
     * over the other, so each caller chooses.
     */
    @SerializedName("image")
    private String image;

    @SerializedName("featured_image")
    private String featuredImage;

    @SerializedName("category")
    private String category;

    /**
     * Both timestamps stay as the raw strings the server sent; nothing here parses or compares
     * them.
     */
    @SerializedName("published_at")
    private String publishedAt;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("website_news_url")
    private String websiteNewsUrl;

    @SerializedName("likes")
    private int likes;

    @SerializedName("shares")
    private int shares;

    @SerializedName("views")
    private int views;

    /**
     * An int flag rather than a boolean, so a check compares getIsVideo() with 0 instead of
     * reading a boolean.
     */
    @SerializedName("is_video")
    private int isVideo;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("comment_count")
    private int commentCount;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getExcerpt() { return excerpt; }
    public String getContent() { return content; }
    public String getImage() { return image; }
    public String getFeaturedImage() { return featuredImage; }
    public String getCategory() { return category; }
    public String getPublishedAt() { return publishedAt; }
    public String getCreatedAt() { return createdAt; }
    public String getWebsiteNewsUrl() { return websiteNewsUrl; }
    public int getLikes() { return likes; }
    /**
     * The only setter in the class; it writes the like count in place on the parsed object.
     */
    public void setLikes(int likes) { this.likes = likes; }
    public int getShares() { return shares; }
    public int getViews() { return views; }
    public int getIsVideo() { return isVideo; }
    public String getVideoUrl() { return videoUrl; }
    public int getCommentCount() { return commentCount; }
}
