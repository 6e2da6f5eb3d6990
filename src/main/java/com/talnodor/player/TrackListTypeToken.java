package com.talnodor.player;

import java.util.List;

import yd.a_2;

/**
 * Subclassing fixes List<PlaylistEntry> as the superclass type argument, which stays readable
 * through reflection at runtime.
 */
public final class TrackListTypeToken extends a_2<List<PlaylistManager.PlaylistEntry>> {
}
