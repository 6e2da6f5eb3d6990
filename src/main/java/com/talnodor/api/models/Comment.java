/*
 * Holds one comment as read by Gson from JSON: its id, author id, name and avatar, parent id,
 * text, creation time, like count and context title, plus a pending value and a list of replies.
 * Instances come from Gson or from the two constructors, and setters change only a few fields
 * afterwards. Equality covers the core fields and the replies.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("comment")
    private String comment;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("likes_count")
    private int likesCount;

    /**
     * Primitive int: when the key is missing or null in the JSON, Gson leaves it at 0.
     */
    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("context_title")
    private String contextTitle;

    /**
     * Has a getter and setter but is left out of equals, hashCode and toString, so changing it
     * never changes equality.
     */
    private int pending;

    /**
     * Initialised empty; equals and hashCode compare it by contents, and toString prints only its
     * size.
     */
    private final List<Comment> replies = new ArrayList<>();

    public Comment() {}

    /**
     * Leaves userId, likesCount and parentId at 0 and contextTitle null.
     */
    public Comment(int id, String userName, String comment, String createdAt, String avatarUrl) {
        this.id = id;
        this.userName = userName;
        this.comment = comment;
        this.createdAt = createdAt;
        this.avatarUrl = avatarUrl;
    }
    public Comment(int id, int userId, String userName, String comment, String createdAt, String avatarUrl, int likesCount, int parentId) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.comment = comment;
        this.createdAt = createdAt;
        this.avatarUrl = avatarUrl;
        this.likesCount = likesCount;
        this.parentId = parentId;
    }
    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContextTitle() {
        return contextTitle;
    }

    public int getPending() {
        return pending;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Comment)) return false;
        Comment comment = (Comment) obj;
        // Compares id, userId, likesCount, parentId, the four strings and replies; contextTitle
        // and pending are ignored. The local variable shadows the comment field, hence
        // this.comment for the text.
        return id == comment.id &&
                userId == comment.userId &&
                likesCount == comment.likesCount &&
                parentId == comment.parentId &&
                Objects.equals(userName, comment.userName) &&
                Objects.equals(this.comment, comment.comment) &&
                Objects.equals(createdAt, comment.createdAt) &&
                Objects.equals(avatarUrl, comment.avatarUrl) &&
                Objects.equals(replies, comment.replies);
    }
    @Override
    public int hashCode() {
        // Hashes the fields equals compares; a setter call changes the hash of a comment already
        // in a hash-based set.
        return Objects.hash(id, userId, userName, comment, createdAt, avatarUrl, likesCount, parentId, replies);
    }
    @Override
    public String toString() {
        // avatarUrl, contextTitle and pending are omitted, and replies appear as repliesCount,
        // e.g. repliesCount=0 for a new comment.
        return "Comment{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", comment='" + comment + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", likesCount=" + likesCount +
                ", parentId=" + parentId +
                ", repliesCount=" + replies.size() +
                '}';
    }
}
