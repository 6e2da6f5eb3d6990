/*
 * Holds two lists, requests and dedicaces, that share one Item shape. Both start empty, so an
 * absent key leaves an empty list instead of null.
 */
package com.talnodor.api.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ParticipationsData {
    @SerializedName("requests")
    public List<Item> requests = new ArrayList<>();

    @SerializedName("dedicaces")
    public List<Item> dedicaces = new ArrayList<>();

    /**
     * Shared entry shape. Any key the server omits stays null, or zero for id, and created_at is
     * kept as unparsed text.
     */
    public static class Item {
        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        @SerializedName("artist")
        public String artist;

        @SerializedName("message")
        public String message;

        @SerializedName("to_name")
        public String toName;

        @SerializedName("status")
        public String status;

        @SerializedName("created_at")
        public String createdAt;
    }
}
