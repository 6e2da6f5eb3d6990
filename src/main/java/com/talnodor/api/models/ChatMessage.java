/*
 * Holds one chat message as Gson reads it, with optional media, an optional quoted reply that
 * nests another ChatMessage, pin and delete flags, and reactions kept as a raw string. Nullable
 * wrapper types mark fields whose absence matters: the reply id and the pin and delete flags stay
 * null when the JSON omits them. The helpers turn that null into no reply, not pinned and not
 * deleted. The media helpers each compare mediaType with one fixed word, so at most one of them is
 * true.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ChatMessage implements Serializable {

    @SerializedName("id") private int id;
    @SerializedName("user_id") private int userId;
    @SerializedName("username") private String username;
    @SerializedName("avatar_url") private String avatarUrl;
    @SerializedName("message") private String message;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("channel") private String channel;
    /**
     * Unlike the other fields, type is public and has no getter; toString prints it.
     */
    @SerializedName("type") public String type;
    
    // Media support
    @SerializedName("media_type") private String mediaType; // 'image', 'audio', 'video', 'gif', 'document'
    @SerializedName("media_url") private String mediaUrl;
    @SerializedName("file_name") private String fileName;
    @SerializedName("file_size") private long fileSize;
    @SerializedName("media_duration") private int mediaDuration;

    // Fields for Reply support
    @SerializedName("reply_to_message_id") private Integer replyToMessageId;
    @SerializedName("reply_username") private String replyUsername;
    /**
     * Gson builds the quoted message recursively from the nested object. It is null when the
     * message is not a reply or when the JSON carries no nested copy.
     */
    @SerializedName("replied_message") private ChatMessage repliedMessage; // Nested object

    // Fields for Pin and Delete
    @SerializedName("is_pinned") private Boolean isPinned;
    @SerializedName("is_deleted") private Boolean isDeleted;

    // Field for Reactions
    @SerializedName("reactions") private String reactions;

    /**
     * Gson can use this empty constructor. The six-argument one sets only the basic fields and
     * leaves media, reply, flags and reactions unset.
     */
    public ChatMessage() {}

    public ChatMessage(int id, int userId, String username, String avatarUrl, String message, String createdAt) {
        this.id = id; this.userId = userId; this.username = username; this.avatarUrl = avatarUrl;
        this.message = message; this.createdAt = createdAt;
    }
    
    // Java Getters
    public int getId() { return id; }
    public int getUserId() { return userId; }
    public String getUsername() { return username; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getMessage() { return message; }
    public String getCreatedAt() { return createdAt; }
    public String getChannel() { return channel; }
    public String getMediaUrl() { return mediaUrl; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
    public int getMediaDuration() { return mediaDuration; }

    public Integer getReplyToMessageId() { return replyToMessageId; }
    public String getReplyUsername() { return replyUsername; }
    public ChatMessage getRepliedMessage() { return repliedMessage; }

    /**
     * Unboxing a null Boolean would throw, so null is mapped to false first.
     */
    public boolean isPinned() { return isPinned != null ? isPinned : false; }
    public boolean isDeleted() { return isDeleted != null ? isDeleted : false; }

    // Java Setters
    public void setId(int id) { this.id = id; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setUsername(String username) { this.username = username; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setMessage(String message) { this.message = message; }

    public void setRepliedMessage(ChatMessage repliedMessage) { this.repliedMessage = repliedMessage; }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "id=" + id +
                ", userId=" + userId +
                ", username='" + username + '\'' +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }

    // Helpers
    public boolean hasMedia() { return mediaType != null && !mediaType.isEmpty(); }
    /**
     * These comparisons are case-sensitive, so a mediaType of "Image" matches none of them while
     * hasMedia still returns true.
     */
    public boolean isImage() { return "image".equals(mediaType); }
    public boolean isAudio() { return "audio".equals(mediaType); }
    public boolean isVideo() { return "video".equals(mediaType); }
    public boolean isGif() { return "gif".equals(mediaType); }
    public boolean isDocument() { return "document".equals(mediaType); }
    /**
     * isReply needs a positive id: null, 0 or a negative id means no reply, even if replyUsername
     * or repliedMessage is set.
     */
    public boolean isReply() { return replyToMessageId != null && replyToMessageId > 0; }

    // Reaction getter & setter
    public String getReactions() { return reactions; }
    public void setReactions(String reactions) { this.reactions = reactions; }
}
