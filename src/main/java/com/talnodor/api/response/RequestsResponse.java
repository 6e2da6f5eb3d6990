/*
 * Holds a success flag and the list of request items. The setter lets callers replace the list
 * after parsing, and a missing success key reads as false.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.RequestItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RequestsResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("requests")
    private List<RequestItem> requests;

    public List<RequestItem> getRequests() {
        return requests;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setRequests(List<RequestItem> requests) {
        this.requests = requests;
    }

}
