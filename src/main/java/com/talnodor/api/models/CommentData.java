/*
 * Gson wrapper for the JSON "comments" array; getComments returns null when the key is absent.
 */
package com.talnodor.api.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentData {
    @SerializedName("comments")
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
