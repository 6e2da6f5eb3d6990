package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The chat role of the current user. It is kept as JSON in the user_role_prefs preferences.
 */
public class ChatRole {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("level")
    private int level;

    public String getName() { return name; }
    public int getLevel() { return level; }

    public ChatRole(int id, String name, String displayName, int level) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.level = level;
    }

    /** Roles are told apart by name, as the member list does ("admin", "moderator"). */
    public boolean isAdmin() { return "admin".equalsIgnoreCase(name); }

    /** An admin moderates too. */
    public boolean isModerator() { return isAdmin() || "moderator".equalsIgnoreCase(name); }
}
