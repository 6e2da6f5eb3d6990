package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Bare reply of the chat actions: success and an optional message, no payload.
 */
public class StatusResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
