/*
 * Holds one team member as Gson parses it, exposing name, role, bio, town, birth year and image
 * link through getters, with no setters.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One member of the station's team. birthday_year is null when unknown.
 */
public class Team {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private String role;

    @SerializedName("bio")
    private String bio;

    @SerializedName("town")
    private String town;

    /**
     * Integer, so getBirthdayYear returns null rather than 0 when the year is missing; unboxing it
     * without a check throws.
     */
    @SerializedName("birthday_year")
    private Integer birthdayYear;

    @SerializedName("image_url")
    private String imageUrl;

    public String getName() { return name; }
    public String getRole() { return role; }
    public String getBio() { return bio; }
    public String getTown() { return town; }
    public Integer getBirthdayYear() { return birthdayYear; }
    public String getImageUrl() { return imageUrl; }
}
