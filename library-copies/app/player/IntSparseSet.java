/*
 * Keeps a set of int keys in a SparseBooleanArray, which stores them in ascending order, so a key
 * can be looked up by value or by position. A Builder appends keys into its own array and hands
 * that same array to the set once, when build is called. On API 24 and later equality and hashing
 * are left to the array itself; on older levels they are worked out from the keys.
 */
package app.player;

import android.util.SparseBooleanArray;

import sharing.ShareHelper;

public final class IntSparseSet {
    public final SparseBooleanArray trackFlags;

    public static final class Builder {
        /**
         * Set by build; both add and build pass !built to ShareHelper.checkState.
         */
        public boolean built;
        public final SparseBooleanArray flags = new SparseBooleanArray();

        public final void add(int trackIndex) {
            ShareHelper.checkState(!this.built);
            // A duplicate key leaves a single entry, and an out-of-order key still lands in sorted
            // position.
            this.flags.append(trackIndex, true);
        }

        public final void addAll(IntSparseSet other) {
            for (int index = 0; index < other.trackFlags.size(); index++) {
                add(other.getTrackAt(index));
            }
        }

        public final void addIndices(int... trackIndices) {
            for (int trackIndex : trackIndices) {
                add(trackIndex);
            }
        }

        public final IntSparseSet build() {
            ShareHelper.checkState(!this.built);
            this.built = true;
            // The set receives the builder's own array, not a copy.
            return new IntSparseSet(this.flags);
        }
    }

    public IntSparseSet(SparseBooleanArray flags) {
        this.trackFlags = flags;
    }

    /**
     * Absent keys read as false, so an empty argument list returns false.
     */
    public final boolean containsAny(int... trackIndices) {
        for (int trackIndex : trackIndices) {
            if (this.trackFlags.get(trackIndex)) {
                return true;
            }
        }
        return false;
    }

    public final int getTrackAt(int index) {
        SparseBooleanArray flags = this.trackFlags;
        // The index counts positions in ascending key order and is checked against the current
        // size.
        ShareHelper.checkElementIndex(index, flags.size());
        return flags.keyAt(index);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntSparseSet)) {
            return false;
        }
        IntSparseSet other = (IntSparseSet) obj;
        SparseBooleanArray otherFlags = other.trackFlags;
        int sdkInt = util.ConstantsHolder.sdkInt;
        SparseBooleanArray flags = this.trackFlags;
        if (!(sdkInt < 24)) {
            return flags.equals(otherFlags);
        }
        // Before API 24 SparseBooleanArray has no value-based equals.
        if (flags.size() != otherFlags.size()) {
            return false;
        }
        // Only keys are compared; values are all true because add only ever stores true.
        for (int index = 0; index < flags.size(); index++) {
            if (getTrackAt(index) != other.getTrackAt(index)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        SparseBooleanArray flags = this.trackFlags;
        int sdkInt = util.ConstantsHolder.sdkInt;
        if (sdkInt < 24) {
            int size = flags.size();
            for (int index = 0; index < flags.size(); index++) {
                // For keys {2, 5}: start from size 2, then 2*31+2 = 64, then 64*31+5 = 1989.
                size = (size * 31) + getTrackAt(index);
            }
            return size;
        }
        return flags.hashCode();
    }
}
