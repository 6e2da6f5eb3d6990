/*
 * Mirrors the nested track, album and image path so album images can be reached as
 * track.album.image.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Image;

import java.util.List;

public class LastFMResponse {
    public Track track;

    public static class Track {
        public Album album;
    }

    public static class Album {
        public List<Image> image;
    }
}
