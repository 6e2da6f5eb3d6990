/*
 * Gson fills each field from its named JSON key; with no setters, the values stay as parsed.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One listener dedication: from name to to_name, with its moderation status.
 */
public class Dedicaces {
    /**
     * An int, so a missing id key reads as 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("to_name")
    private String toName;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    /**
     * Kept as the server's raw string; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String createdAt;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getToName() { return toName; }
    public String getMessage() { return message; }
    public String getStatus() { return status; }
    public String getCreatedAt() { return createdAt; }
}
