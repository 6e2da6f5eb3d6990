/*
 * Holds one private message as Gson parses it: the sender, the text, optional media, the reply
 * context, reactions and a deleted flag. Three setters replace the reactions and the quoted reply
 * text and sender after parsing. One instance can therefore be updated in place without parsing it
 * again.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One private message. reply_to_id is null for a message that answers none; reactions is the
 * raw reaction string the server stores.
 */
public class PrivateMessage {
    @SerializedName("id")
    private int id;

    @SerializedName("sender_id")
    private int senderId;

    @SerializedName("sender_username")
    private String senderUsername;

    @SerializedName("sender_avatar_url")
    private String senderAvatarUrl;

    @SerializedName("message")
    private String message;

    /**
     * Media link and type are null on a text-only message whose JSON omits them.
     */
    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("media_type")
    private String mediaType;

    /**
     * An int, so a message without media, or with the key missing, reads 0.
     */
    @SerializedName("media_duration")
    private int mediaDuration;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * Integer so a missing or null reply_to_id stays null; an int would turn it into 0.
     */
    @SerializedName("reply_to_id")
    private Integer replyToId;

    /**
     * The quoted text and sender can be replaced through their setters, independently of
     * replyToId.
     */
    @SerializedName("reply_to_message")
    private String replyToMessage;

    @SerializedName("reply_to_sender")
    private String replyToSender;

    @SerializedName("reactions")
    private String reactions;

    /**
     * Maps is_deleted; a missing key reads as false, i.e. the message counts as not deleted.
     */
    @SerializedName("is_deleted")
    private boolean deleted;

    public int getId() { return id; }
    public int getSenderId() { return senderId; }
    public String getSenderUsername() { return senderUsername; }
    public String getSenderAvatarUrl() { return senderAvatarUrl; }
    public String getMessage() { return message; }
    public String getMediaUrl() { return mediaUrl; }
    public String getMediaType() { return mediaType; }
    public int getMediaDuration() { return mediaDuration; }
    public String getCreatedAt() { return createdAt; }
    public Integer getReplyToId() { return replyToId; }
    public String getReplyToMessage() { return replyToMessage; }
    public String getReplyToSender() { return replyToSender; }
    public String getReactions() { return reactions; }
    public boolean isDeleted() { return deleted; }
    public void setReactions(String reactions) { this.reactions = reactions; }
    public void setReplyToMessage(String replyToMessage) { this.replyToMessage = replyToMessage; }
    public void setReplyToSender(String replyToSender) { this.replyToSender = replyToSender; }
}
