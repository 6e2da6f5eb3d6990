/*
 * Holds a success flag and the block status object. Both are settable, and the class implements
 * Serializable so it can be passed on as a serialized object.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.UserBlockStatus;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserBlockResponse implements Serializable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private UserBlockStatus data;

    // Getters
    public boolean isSuccess() {
        return success;
    }

    public UserBlockStatus getData() {
        return data;
    }

    // Setters
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(UserBlockStatus data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Relies on UserBlockStatus.toString for the data part; a null data prints as null.
        return "UserBlockResponse{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }
}
