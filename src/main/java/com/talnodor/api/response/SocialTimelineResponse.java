/*
 * Holds the list of timeline posts, with a setter so callers can replace or reset it after Gson
 * has filled it.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.TimelinePost;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SocialTimelineResponse {
    @SerializedName("timeline")
    private List<TimelinePost> timeline;

    public List<TimelinePost> getTimeline() { return timeline; }
    public void setTimeline(List<TimelinePost> timeline) { this.timeline = timeline; }
}
