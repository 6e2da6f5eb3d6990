/*
 * Maps a reply whose releases list sits at top level, with no success flag; it is null when
 * absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Releases;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReleasesResponse {
    @SerializedName("releases")
    private List<Releases> releases;

    public List<Releases> getReleases() { return releases; }
}
