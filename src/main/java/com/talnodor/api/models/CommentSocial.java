/*
 * Holds one comment on a social post as read by Gson: its id, the post id, text and creation time.
 * Equality and hashing use all four fields.
 */
package com.talnodor.api.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class CommentSocial implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    /**
     * Has no accessor; it is read only by equals, hashCode and toString.
     */
    @SerializedName("post_id")
    private int postId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("created_at")
    private String createdAt;

    public CommentSocial() {
    }

    public String getComment() {
        // Turns null into "" so callers can display the text without a null check; equals,
        // hashCode and toString still see the raw field, so a null text and "" are not equal.
        return comment != null ? comment : "";
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommentSocial)) return false;
        CommentSocial that = (CommentSocial) o;
        return id == that.id && postId == that.postId && Objects.equals(comment, that.comment) && Objects.equals(createdAt, that.createdAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, postId, comment, createdAt);
    }

    @Override
    public String toString() {
        return "CommentSocial{" +
                "id=" + id +
                ", postId=" + postId +
                ", comment='" + comment + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
