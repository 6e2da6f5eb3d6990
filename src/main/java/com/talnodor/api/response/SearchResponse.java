/*
 * Maps search output in two layouts: lists grouped inside a results object, and lists keyed at the
 * top level as bios, lyrics, podcasts and news. Gson fills whichever keys are present and leaves
 * the others null, so callers check both places.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.SearchResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("query")
    private String query;

    @SerializedName("results")
    private Results results;

    /**
     * The Root suffix marks the top-level lists, which keeps their names apart from the news and
     * podcasts lists inside Results.
     */
    @SerializedName("bios")
    private List<SearchResult> biosRoot;

    @SerializedName("lyrics")
    private List<SearchResult> lyricsRoot;

    @SerializedName("podcasts")
    private List<SearchResult> podcastsRoot;

    @SerializedName("news")
    private List<SearchResult> newsRoot;


    public boolean isSuccess() {
        return success;
    }

    public String getQuery() {
        return query;
    }

    public Results getResults() {
        return results;
    }

    public List<SearchResult> getBiosRoot() {
        return biosRoot;
    }

    public List<SearchResult> getLyricsRoot() {
        return lyricsRoot;
    }

    public List<SearchResult> getPodcastsRoot() {
        return podcastsRoot;
    }

    public List<SearchResult> getNewsRoot() {
        return newsRoot;
    }


    /**
     * Grouped layout holding news, podcasts and shows lists; shows has no top-level counterpart in
     * this class.
     */
    public static class Results {
        @SerializedName("news")
        private List<SearchResult> news;

        @SerializedName("podcasts")
        private List<SearchResult> podcasts;

        @SerializedName("shows")
        private List<SearchResult> shows;

        public List<SearchResult> getNews() { return news; }
        public List<SearchResult> getPodcasts() { return podcasts; }
        public List<SearchResult> getShows() { return shows; }
    }
}
