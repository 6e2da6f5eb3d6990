/*
 * Describes one artist as Gson reads it from JSON, with a few setters for values the app changes
 * locally, such as the follow state, id, likes and names. Two getters choose between alternative
 * fields. getDisplayName prefers name over nom and falls back to a localized unknown-artist
 * string. getImage prefers the large photo over the small one.
 */
package com.talnodor.api.models;

import android.content.Context;

import com.talnodor.slywebradio.R;

import com.google.gson.annotations.SerializedName;

public class Artist {
    @SerializedName("id") private int id;
    @SerializedName("name") private String name;
    @SerializedName("nom") private String nom;
    @SerializedName("genre") private String genre;
    @SerializedName("bigPhotoUrl") private String bigPhotoUrl;
    @SerializedName("smallPhotoUrl") private String smallPhotoUrl;
    @SerializedName("flagurl") private String flagUrl;
    @SerializedName("originesCountry") private String originesCountry;
    @SerializedName("likes") private long likes;
    /**
     * Gson accepts either "website_artist_url" or "website_url" for this field.
     */
    @SerializedName(value = "website_artist_url", alternate = "website_url") private String websiteUrl;
    @SerializedName("follows") private long follows;
    @SerializedName("birthday") private String birthday;
    @SerializedName("longBio") private String longBio;
    @SerializedName("is_followed") private boolean followed;
    @SerializedName("extrait_mp3url") private String excerptUrl;

    // Getters
    public String getBigPhotoUrl() { return bigPhotoUrl; }
    public String getBirthday() { return birthday; }
    /**
     * Empty strings count as missing, so an empty name with a non-empty nom returns nom. If both
     * are null or empty, the method returns the R.string.unknown_artist text.
     */
    public String getDisplayName(Context context) {
        if (name != null && !name.isEmpty()) return name;
        if (nom != null && !nom.isEmpty()) return nom;
        return context.getString(R.string.unknown_artist);
    }
    public String getExcerptUrl() { return excerptUrl; }
    public String getFlag() { return flagUrl; }
    public long getFollows() { return follows; }
    public String getGenre() { return genre; }
    public int getId() { return id; }
    /**
     * When neither photo is set this returns null, so callers have to handle a null URL.
     */
    public String getImage() {
        if (bigPhotoUrl != null && !bigPhotoUrl.isEmpty()) return bigPhotoUrl;
        if (smallPhotoUrl != null && !smallPhotoUrl.isEmpty()) return smallPhotoUrl;
        return null;
    }
    public long getLikes() { return likes; }
    public String getLongBio() { return longBio; }
    public String getName() { return name; }
    public String getNom() { return nom; }
    public String getOriginesCountry() { return originesCountry; }
    public String getWebsiteUrl() { return websiteUrl; }
    public boolean isFollowed() { return followed; }

    // Setters
    public void setFollowed(boolean followed) { this.followed = followed; }
    public void setId(int id) { this.id = id; }
    public void setLikes(long likes) { this.likes = likes; }
    public void setName(String name) { this.name = name; }
    public void setNom(String nom) { this.nom = nom; }
}
