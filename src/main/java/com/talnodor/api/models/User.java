/*
 * Holds one user's id, username and avatar as Gson sets them; the getters only read, and id is 0
 * when the key is absent.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's user, as addFirebaseUser returns it.
 */
public class User {
    @SerializedName("id")
    private int id;

    @SerializedName("username")
    private String username;

    @SerializedName("avatar")
    private String avatar;

    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getAvatar() { return avatar; }
}
