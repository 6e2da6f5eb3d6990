/*
 * Summarises one conversation for a list: the other participant's id, name and avatar, the last
 * message with its time, and the unread count. The JSON keys are camelCase and match the field
 * names.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class Conversation {

    @SerializedName("otherUserId")
    private int otherUserId;

    @SerializedName("otherUsername")
    private String otherUsername;

    @SerializedName("otherAvatarUrl")
    private String otherAvatarUrl;

    @SerializedName("lastMessage")
    private String lastMessage;

    @SerializedName("lastMessageTime")
    private String lastMessageTime;

    /**
     * Primitive int: 0 when the key is missing.
     */
    @SerializedName("unreadCount")
    private int unreadCount;

    /**
     * Builds an entry in code with all six values; Gson does not call this constructor when
     * parsing.
     */
    public Conversation(int otherUserId, String otherUsername, String otherAvatarUrl, String lastMessage, String lastMessageTime, int unreadCount) {
        this.otherUserId = otherUserId;
        this.otherUsername = otherUsername;
        this.otherAvatarUrl = otherAvatarUrl;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.unreadCount = unreadCount;
    }
    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getOtherAvatarUrl() {
        return otherAvatarUrl;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public String getOtherUsername() {
        return otherUsername;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
