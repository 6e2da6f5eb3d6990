/*
 * Holds one song request in the admin queue, with a getter and a setter for every field. An item
 * can therefore be read from JSON or built and changed field by field.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One song request of the admin queue. Field names follow the JSON keys, as the admin screen
 * copies items through these accessors.
 */
public class RequestItem {
    @SerializedName("id")
    private int id;

    /**
     * The requester's numeric id; the username and avatar fields below carry that user's display
     * data in the same item.
     */
    @SerializedName("user_id")
    private int user_id;

    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    /**
     * Status stays the raw server string; nothing here checks it against a set of values, so
     * setStatus accepts any text.
     */
    @SerializedName("status")
    private String status;

    /**
     * An int flag, not a boolean, so it keeps whatever number the server sends; an absent key
     * reads as 0.
     */
    @SerializedName("alert_activated")
    private int alert_activated;

    /**
     * Creation time kept as the server's string, with no parsing.
     */
    @SerializedName("created_at")
    private String created_at;

    @SerializedName("username")
    private String username;

    @SerializedName("avatar")
    private String avatar;

    public int getId() { return id; }
    public int getUser_id() { return user_id; }
    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getStatus() { return status; }
    public int getAlert_activated() { return alert_activated; }
    public String getCreated_at() { return created_at; }
    public String getUsername() { return username; }
    public String getAvatar() { return avatar; }
    public void setId(int id) { this.id = id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public void setTitle(String title) { this.title = title; }
    public void setArtist(String artist) { this.artist = artist; }
    public void setStatus(String status) { this.status = status; }
    public void setAlert_activated(int alert_activated) { this.alert_activated = alert_activated; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public void setUsername(String username) { this.username = username; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
