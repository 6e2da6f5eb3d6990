/*
 * Bundles an artist with the lists that arrive with it in one JSON response: tracks on air,
 * albums, singles, awards, news, similar artists and concerts.
 */
package com.talnodor.api.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BioArtistData {
    @SerializedName("artist")
    private Artist artist;

    @SerializedName("on_air")
    private List<BiosTracks> tracksOnAir;

    /**
     * albums, singles and awards are untyped lists, so Gson fills them with its generic map, list,
     * string or number values, and callers must cast the elements.
     */
    @SerializedName("albums")
    private List<?> albums;

    @SerializedName("singles")
    private List<?> singles;

    @SerializedName("awards")
    private List<?> awards;

    @SerializedName("news")
    private List<News> relatedNews;

    @SerializedName("similar")
    private List<Artist> similarArtists;

    @SerializedName("concerts")
    private List<Concert> concerts;

    public Artist getArtist() { return artist; }
    public List<BiosTracks> getTracksOnAir() { return tracksOnAir; }
    public List<?> getAlbums() { return albums; }
    public List<?> getSingles() { return singles; }
    public List<?> getAwards() { return awards; }
    public List<News> getRelatedNews() { return relatedNews; }
    public List<Artist> getSimilarArtists() { return similarArtists; }
    public List<Concert> getConcerts() { return concerts; }
}
