/*
 * Describes one chat channel, built by Gson or by the constructor, including the minimum role
 * level and role name needed to enter it. The constructor sets only the five basic fields. The
 * rules, cover image and icon come only from JSON and stay null otherwise.
 */
package com.talnodor.api.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * ChatChannel
 * Represents a chat channel
 * and the role required to access it.
 */
public class ChatChannel implements Serializable {

    // 1. Identifier
    @SerializedName("id") private String id;

    // 2. Displayed name
    @SerializedName("name") private String name;

    // 3. Description
    @SerializedName("description") private String description;

    // 4. Required role name
    @SerializedName("required_role_name") private String requiredRoleName;

    // 5. Required role level
    @SerializedName("min_role_level") private int minRoleLevel;

    @SerializedName("chat_rules") private String chatRules;
    @SerializedName("cover_image") private String coverImage;
    
    // Icon
    @SerializedName("icon") private String icon;

    /**
     * Standard constructeur.
     */
    public ChatChannel(String id, String name, String description, int minRoleLevel, String requiredRoleName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.minRoleLevel = minRoleLevel;
        this.requiredRoleName = requiredRoleName;
    }

    // --- Java Getters ---

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    /**
     * The getter's name differs from its field: it returns minRoleLevel, which is 0 when the JSON
     * omits it.
     */
    public int getRequiredLevel() { return minRoleLevel; }
    public String getChatRules() { return chatRules; }
    public String getCoverImage() { return coverImage; }
    public String getIcon() { return icon; }
    
    // Helper method to securely retrieve the required role name.
    public String getRequiredRoleName() {
        // A null role name reads as "Utilisateur", so callers always get text to show; an empty
        // string is returned unchanged.
        return requiredRoleName != null ? requiredRoleName : "Utilisateur";
    }

    @Override
    public String toString() {
        return "ChatChannel{id='" + id + "', name='" + name + "', minRoleLevel=" + minRoleLevel + ", requiredRoleName='" + requiredRoleName + "'}";
    }
}
