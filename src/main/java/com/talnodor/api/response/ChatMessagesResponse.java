/*
 * Unwraps a success/data envelope in which the chat messages sit under data.chat; the outer
 * getChat follows that path for the caller.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ChatMessage;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ChatMessagesResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private ChatData data;

    /**
     * Returns null instead of throwing when the response had no data object, so callers must
     * null-check the result.
     */
    public List<ChatMessage> getChat() {
        return (data != null) ? data.getChat() : null;
    }

    public static class ChatData {

        @SerializedName("chat")
        private List<ChatMessage> chat;

        public List<ChatMessage> getChat() {
            return chat;
        }
    }
}
