/*
 * Holds a success flag, the total listening seconds as a long, and an error text; only success and
 * error have getters.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

public class ListeningTimeResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("total_seconds")
    private long totalSeconds;

    @SerializedName("error")
    private String error;
    public boolean isSuccess() { return success; }
    public String getError() { return error; }

}
