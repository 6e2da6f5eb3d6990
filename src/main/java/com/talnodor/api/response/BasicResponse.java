package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of most api.php replies: success, an optional message and the payload under data.
 */
public class BasicResponse<T> {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public T getData() { return data; }
}
