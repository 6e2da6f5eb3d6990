/*
 * Carries the events array parsed by Gson. The setter lets callers replace the list after parsing,
 * and a missing key leaves it null.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.AudienceEvent;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AudienceEventsResponse {
    @SerializedName("events")
    private List<AudienceEvent> events;

    public List<AudienceEvent> getEvents() {
        return events;
    }

    public void setEvents(List<AudienceEvent> events) {
        this.events = events;
    }

}
