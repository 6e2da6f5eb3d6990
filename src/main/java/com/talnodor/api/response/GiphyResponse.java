/*
 * Reads the data array of GIFs from a Giphy response.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.GiphyGif;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GiphyResponse {

    @SerializedName("data")
    private List<GiphyGif> data;

    public List<GiphyGif> getData() {
        return data;
    }

    /**
     * Pairs a count with an offset, each exposed by a getter only; both fall back to zero when
     * their keys are absent.
     */
    public static class Pagination {
        @SerializedName("count")
        private int count;

        @SerializedName("offset")
        private int offset;

        public int getCount() {
            return count;
        }

        public int getOffset() {
            return offset;
        }
    }
}
