/*
 * Groups the current show, the current track and the next track into one object, mapped from the
 * JSON keys currentShow, currentTrack and nextTrack or built through the constructor. There are no
 * setters, so the values stay fixed once set.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class Station {
        @SerializedName("currentShow")
        private CurrentShow currentShow;

        @SerializedName("currentTrack")
        private CurrentTrack currentTrack;

        @SerializedName("nextTrack")
        private NextTrack nextTrack;

        /**
         * Parameter order is track, show, next, which differs from the field order above.
         */
        public Station(CurrentTrack ct, CurrentShow cs, NextTrack nt) {
                this.currentTrack = ct;
                this.currentShow = cs;
                this.nextTrack = nt;
        }

        public CurrentShow getCurrentShow() { return currentShow; }

        public CurrentTrack getCurrentTrack() { return currentTrack; }

        public NextTrack getNextTrack() { return nextTrack; }
}
