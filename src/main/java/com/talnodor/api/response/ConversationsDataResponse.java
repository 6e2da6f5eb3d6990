/*
 * Parses a success/data envelope whose data object holds the conversations list, and offers
 * getConversations as a shortcut past the container.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Conversation;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ConversationsDataResponse {

    /**
     * Boxed so that a missing success key stays null instead of false; isSuccess maps that null to
     * false.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("data")
    private DataContainer data;

    public DataContainer getData() {
        return data;
    }

    public void setData(DataContainer data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success != null ? success : false;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns null when data is absent, so a missing container and a missing list both come back
     * as null.
     */
    public List<Conversation> getConversations() {
        return data != null ? data.getConversations() : null;
    }

    public static class DataContainer {
        @SerializedName("conversations")
        private List<Conversation> conversations;

        public List<Conversation> getConversations() {
            return conversations;
        }
    }
}
