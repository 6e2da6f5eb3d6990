/*
 * Parses a success/message/data envelope in which data holds a page of private messages and their
 * total count. The outer shortcuts getMessages and getTotal step past the container.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.PrivateMessage;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PrivateMessagesDataResponse {

    /**
     * Boxed so that an absent success key stays null; isSuccess turns that null into false.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private DataContainer data;

    public boolean isSuccess() {
        return success != null ? success : false;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataContainer getData() {
        return data;
    }

    public void setData(DataContainer data) {
        this.data = data;
    }

    /**
     * Returns null when data is missing, so callers cannot tell a missing container from a missing
     * messages list.
     */
    public List<PrivateMessage> getMessages() {
        return data != null ? data.getMessages() : null;
    }

    /**
     * Falls back to 0 when there is no data object, which is the same value as a real empty total.
     */
    public int getTotal() {
        return data != null ? data.getTotal() : 0;
    }

    public static class DataContainer {
        @SerializedName("total")
        private int total;

        @SerializedName("messages")
        private List<PrivateMessage> messages;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PrivateMessage> getMessages() {
            return messages;
        }

        public void setMessages(List<PrivateMessage> messages) {
            this.messages = messages;
        }
    }
}
