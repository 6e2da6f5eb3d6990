/*
 * Wraps the comments array of a social response; the getter and setter let the parsed list be read
 * or swapped afterwards.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.CommentSocial;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentsSocialResponse {
    @SerializedName("comments")
    private List<CommentSocial> comments;

    public List<CommentSocial> getComments() {
        return comments;
    }

    public void setComments(List<CommentSocial> comments) {
        this.comments = comments;
    }
}
