/*
 * Holds stations keyed by name in a map, and offers lookup by name and the array of all names.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Station;

import java.util.LinkedHashMap;
import java.util.Map;

public class RadioNowPlayingResponse {

    private final Map<String, Station> stations;

    public RadioNowPlayingResponse() {
        this.stations = new LinkedHashMap<>();
    }

    public RadioNowPlayingResponse(Map<String, Station> stations) {
        // A null argument becomes an empty LinkedHashMap, so stations is never null; a given map
        // is used as it is.
        this.stations = (stations == null) ? new LinkedHashMap<>() : stations;
    }

    public Map<String, Station> getAllStations() {
        return stations;
    }

    public Station getStationByName(String name) {
        return name == null ? null : stations.get(name);
    }

    public String[] getStationNames() {
        return stations.keySet().toArray(new String[0]);
    }
}
