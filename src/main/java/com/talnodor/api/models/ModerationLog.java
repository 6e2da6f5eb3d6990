/*
 * Carries one moderation record that Gson fills from JSON and that can also be passed on through
 * Java serialization. No field has a setter, so every value is the one the server sent.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One moderation action. duration_minutes is only set for temporary blocks.
 */
public class ModerationLog implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts a stored copy only while this number matches.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("action")
    private String action;

    @SerializedName("reason")
    private String reason;

    @SerializedName("channel_name")
    private String channelName;

    /**
     * Integer rather than int, so a record with no target user stays null instead of reading as
     * user 0.
     */
    @SerializedName("target_user_id")
    private Integer targetUserId;

    @SerializedName("duration_minutes")
    private Integer durationMinutes;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * Maps the JSON key is_temporary; a missing key leaves this false.
     */
    @SerializedName("is_temporary")
    private boolean temporaryBlock;

    public int getId() { return id; }
    public String getAction() { return action; }
    public String getReason() { return reason; }
    public String getChannelName() { return channelName; }
    public Integer getTargetUserId() { return targetUserId; }
    public Integer getDurationMinutes() { return durationMinutes; }
    public String getCreatedAt() { return createdAt; }
    public boolean isTemporaryBlock() { return temporaryBlock; }
}
