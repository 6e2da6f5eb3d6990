/*
 * Gson type token for List<PlaylistEntry>, used when reading saved lists.
 */
package com.talnodor.player;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class TrackListTypeToken extends TypeToken<List<PlaylistManager.PlaylistEntry>> {
}
