/*
 * Represents one timeline post mapped from JSON, combining the post's own data (content, media,
 * type, counters, audience) with its author's username and avatar. Likes, comments and the liked
 * flag can be changed through setters, so counts can change without a new parse. The liked flag is
 * never read from or written to JSON.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class TimelinePost {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName(value = "content")
    private String content;

    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("type")
    private String type;

    @SerializedName("likes")
    private int likes;

    @SerializedName("comments")
    private int comments;

    @SerializedName("shares")
    private int shares;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("audience")
    private String audience;

    // Données utilisateur
    @SerializedName("username")
    private String username;

    @SerializedName("avatar")
    private String avatar;

    /**
     * transient keeps Gson from reading or writing this field, so it starts false on every parsed
     * post.
     */
    private transient boolean liked = false;

    public String getAvatar() {
        return avatar;
    }

    public int getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getAudience() { return audience; }


    public String getCreatedAt() {
        // Never returns null: a missing created_at becomes an empty string, so callers can parse
        // or display it without a null check. The other String getters can return null.
        return createdAt != null ? createdAt : "";
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    @Override
    public String toString() {
        // Leaves out mediaUrl, type, audience, createdAt and avatar.
        return "TimelinePost{" +
                "id=" + id +
                ", userId=" + userId +
                ", username='" + username + '\'' +
                ", content='" + content + '\'' +
                ", likes=" + likes +
                ", comments=" + comments +
                ", shares=" + shares +
                '}';
    }
}
