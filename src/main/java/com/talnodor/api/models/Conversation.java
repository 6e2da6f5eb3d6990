package com.talnodor.api.models;

import ud.b_2;

/**
 * No no-arg constructor and no setters, so values are fixed once built. unreadCount is passed as
 * given, with no range check.
 */
public class Conversation {

    @b_2("otherUserId")
    private int otherUserId;

    @b_2("otherUsername")
    private String otherUsername;

    @b_2("otherAvatarUrl")
    private String otherAvatarUrl;

    @b_2("lastMessage")
    private String lastMessage;

    @b_2("lastMessageTime")
    private String lastMessageTime;

    @b_2("unreadCount")
    private int unreadCount;

    /**
     * Argument order matters: the four String parameters are easy to swap unnoticed.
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
