package com.talnodor.api.models;

import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import app.library.RadioStation;

/**
 * FACTORY: Creates StationInfo instances and manages available stations
 *
 * This factory:
 * - Caches stations loaded from the streams list
 * - Falls back to hardcoded defaults otherwise
 */
public class StationFactory {

    public static final String RADIO_1 = "Radio1";
    public static final String RADIO_2 = "Radio2";
    public static final String RADIO_3 = "Radio3";
    public static final String RADIO_4 = "Radio4";

    // Cache for dynamically loaded stations
    private static List<StationInfo> CACHED_STATIONS = null;

    /**
     * Get all available stations
     * Returns cached stations if available, otherwise returns defaults
     */
    public static List<StationInfo> getAvailableStations() {
        // Return cached stations if available
        if (CACHED_STATIONS != null && !CACHED_STATIONS.isEmpty()) {
            // The cached list itself is returned, not a copy. Changing it changes what every later
            // caller sees.
            return CACHED_STATIONS;
        }

        // Fallback to defaults
        return getDefaultStations();
    }

    /**
     * Get station IDs only
     */
    public static String[] getStationIds() {
        // Ids come in the same order as getAvailableStations().
        List<StationInfo> stations = getAvailableStations();
        String[] ids = new String[stations.size()];
        for (int i = 0; i < stations.size(); i++) {
            ids[i] = stations.get(i).stationId();
        }
        return ids;
    }

    /**
     * Get default hardcoded stations
     * Used as fallback when no streams were loaded
     */
    private static List<StationInfo> getDefaultStations() {
        // A new list is built on every call, so changes to it are never kept.
        List<StationInfo> stations = new ArrayList<>();

        stations.add(new StationInfo(
                RADIO_1,
                "Radio 1",
                getDefaultIconRes(RADIO_1),
                getDefaultColorRes(RADIO_1)
        ));

        stations.add(new StationInfo(
                RADIO_2,
                "Radio 2",
                getDefaultIconRes(RADIO_2),
                getDefaultColorRes(RADIO_2)
        ));

        stations.add(new StationInfo(
                RADIO_3,
                "Radio 3",
                getDefaultIconRes(RADIO_3),
                getDefaultColorRes(RADIO_3)
        ));
            stations.add(new StationInfo(
                    RADIO_4,
                    "Radio 4",
                    getDefaultIconRes(RADIO_4),
                    getDefaultColorRes(RADIO_4)
            ));

        return stations;
    }

    /**
     * Initialize stations from a list of streams
     *
     * @param streams List of streams
     */
    public static void initializeStationsFromStreams(List<RadioStation> streams) {
        // Null or empty input clears the cache, so lookups go back to the four defaults.
        if (streams == null || streams.isEmpty()) {
            CACHED_STATIONS = null;
            return;
        }

        List<StationInfo> stations = new ArrayList<>();

        for (RadioStation stream : streams) {
            // Streams with a null or empty id are skipped.
            String id = stream.id;

            // Create station info from stream
            if (id != null && !id.isEmpty()) {
                // Use fallbackName if displayName not available
                String name = stream.displayName != null ? stream.displayName : stream.fallbackName;

                // name is null when both displayName and fallbackName are null. A missing or empty
                // colorHex becomes "#FF4081".
                StationInfo station = new StationInfo(
                        id,
                        name,
                        getDefaultIconRes(id),
                        getDefaultColorRes(id),
                        stream.logoUrl,
                        stream.colorHex != null && !stream.colorHex.isEmpty() ? stream.colorHex : "#FF4081"
                );

                stations.add(station);
            }
        }

        // Cache the loaded stations
        if (!stations.isEmpty()) {
            // If every stream was skipped, the cache is cleared instead of holding an empty list,
            // just as with empty input.
            CACHED_STATIONS = stations;
        } else {
            CACHED_STATIONS = null;
        }
    }

    /**
     * Get station info by ID
     */
    public static StationInfo getStationInfo(String stationId) {
        // Linear scan; when ids repeat, the first match wins. A null argument finds nothing.
        for (StationInfo station : getAvailableStations()) {
            if (station.stationId().equals(stationId)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Check if a station ID is valid
     */
    public static boolean isValidStation(String stationId) {
        return getStationInfo(stationId) != null;
    }

    /**
     * Get default icon resource ID for a station
     */
    private static int getDefaultIconRes(String stationId) {
        // stationId is ignored: every station gets the same icon.
        return R.drawable.logoradio; // Generic radio icon
    }

    /**
     * Get default color resource ID for a station
     */
    private static int getDefaultColorRes(String stationId) {
        // stationId is ignored: every station gets the same color resource.
        return R.color.colorPrimary; // Default primary color
    }
}
