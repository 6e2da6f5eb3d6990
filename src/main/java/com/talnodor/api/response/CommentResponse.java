/*
 * Maps a reply whose comment list sits under the top-level key comments; it is null when absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Comment;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentResponse {
    @SerializedName("comments")
    private List<Comment> comments;

    public List<Comment> getComments() { return comments; }
}
