/*
 * Request body for recording a user action: a user id, an action name, and a free-form map sent
 * under the JSON key context.
 */
package com.talnodor.api.models;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class TrackEventRequest {

    @SerializedName("user_id")
    public Long user_id;

    public String action;

    @SerializedName("context")
    public Map<String, Object> meta;

    public TrackEventRequest(
            Long user_id,
            String action,
            Map<String, Object> meta
    ) {
        this.user_id = user_id;
        this.action = action;
        this.meta = meta;
    }
}
