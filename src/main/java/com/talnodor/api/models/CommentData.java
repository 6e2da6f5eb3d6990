package com.talnodor.api.models;

import java.util.List;

import ud.b_2;

/**
 * comments has no initializer or setter, so it stays null unless filled. Callers must check before
 * iterating.
 */
public class CommentData {
    @b_2("comments")
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
