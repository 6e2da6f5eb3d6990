/*
 * Immutable record describing a selectable radio station: its id, display name, icon and color
 * resources, and an optional logo link and hex color.
 */
package com.talnodor.api.models;

public record StationInfo(String stationId, String displayName, int iconRes, int colorRes,
                          String logoUrl, String colorHex) {

    public StationInfo(String stationId, String displayName, int iconRes, int colorRes) {
        // The four-argument form leaves logoUrl and colorHex null.
        this(stationId, displayName, iconRes, colorRes, null, null);
    }

    @Override
    public String toString() {
        // Returns only the display name, which may be null.
        return displayName;
    }

    // Two stations are equal when they share the same ID
    @Override
    public boolean equals(Object obj) {
        // Replaces record equality so that only stationId is compared: two records with the same
        // id but different names or colors are equal. A null stationId throws NullPointerException
        // here and in hashCode.
        if (obj instanceof StationInfo) {
            return stationId.equals(((StationInfo) obj).stationId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return stationId.hashCode();
    }
}
