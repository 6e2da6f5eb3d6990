/*
 * Reads the result of a like action: a success flag and the likes count the server returns, which
 * is zero when that key is absent.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

public class LikeResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("likes_count")
    private int likesCount;

    public int getLikesCount() {
        return likesCount;
    }

    public boolean isSuccess() {
        return success;
    }

}
