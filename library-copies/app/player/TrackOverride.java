/*
 * Pairs a TrackCollection with a list of positions within it, checking the positions against the
 * group's length when built. Equality and hashing use both parts, and the two static fields hold
 * short keys "0" and "1", the base-36 forms of 0 and 1.
 */
package app.player;

import collections.FixedList;

import java.util.Collections;
import java.util.List;

public final class TrackOverride {
    public static final String FIELD_TRACK_GROUP;
    public static final String FIELD_TRACK_INDICES;
    public final TrackCollection trackGroup;
    public final FixedList<Integer> trackIndices;

    static {
        int sdkInt = util.ConstantsHolder.sdkInt;
        FIELD_TRACK_GROUP = Integer.toString(0, 36);
        FIELD_TRACK_INDICES = Integer.toString(1, 36);
    }

    public TrackOverride(TrackCollection trackGroup, List<Integer> trackIndices) {
        // An empty list skips the check; otherwise, with a group length of 3, indices [0, 3] fail
        // because the maximum 3 is not below 3.
        if (!trackIndices.isEmpty()
                && (Collections.min(trackIndices).intValue() < 0
                        || Collections.max(trackIndices).intValue() >= trackGroup.length)) {
            throw new IndexOutOfBoundsException();
        }
        this.trackGroup = trackGroup;
        // Stored through FixedList.copyOf rather than as the caller's list.
        this.trackIndices = FixedList.copyOf(trackIndices);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && TrackOverride.class == obj.getClass()) {
            TrackOverride trackOverride = (TrackOverride) obj;
            return this.trackGroup.equals(trackOverride.trackGroup)
                    && this.trackIndices.equals(trackOverride.trackIndices);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Same fields as equals, so equal overrides share a hash.
        return this.trackIndices.hashCode() + (this.trackGroup.hashCode() * 31);
    }
}
