/*
 * Exposes the JSON artists array through a getter only; the list stays null when Gson finds no
 * artists key.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Artist;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ArtistsResponse {
    @SerializedName("artists")
    private List<Artist> artists;

    public List<Artist> getArtists() {
        return artists;
    }
}
