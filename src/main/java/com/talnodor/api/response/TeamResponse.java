/*
 * Maps a reply whose team list sits at top level; getTeam() returns null when the key is absent.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Team;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TeamResponse {
    @SerializedName("team")
    private List<Team> team;

    public List<Team> getTeam() { return team; }
}
