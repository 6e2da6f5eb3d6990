/*
 * Reads liked songs stored as JSON strings in a private SharedPreferences string set, and compares
 * songs by title and artist. loadLocalLikes turns each stored string into a SavedSong with title,
 * artist, cover and mp3. isSameSong gives a loose, case-insensitive match.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalLikesStorage {
    private static final String PREFS_NAME = "sly_radio_local_likes";
    private static final String KEY_LIKED_FULL = "liked_songs_full_data";

    public static ArrayList<LocalLikesStorage.SavedSong> loadLocalLikes(Context context) {
        ArrayList<LocalLikesStorage.SavedSong> likes = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields an empty set and so an empty list. The list order is simply the
        // set's iteration order.
        Set<String> set = sp.getStringSet(KEY_LIKED_FULL, new HashSet<>());

        for (String item : set) {
            try {
                JSONObject obj = new JSONObject(item);
                // optString returns an empty string for an absent key, so a partial entry still
                // becomes a song with blank fields.
                String title = obj.optString("title");
                String artist = obj.optString("artist");
                String cover = obj.optString("cover");
                String mp3 = obj.optString("mp3");
                SavedSong song = new SavedSong();
                song.title = title;
                song.artist = artist;
                song.coverUrl = cover;
                song.mp3Url = mp3;
                likes.add(song);
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, and the remaining entries still load.
                Log.e("LocalStorage", "Erreur parsing JSON favori", e);
            }
        }
        return likes;
    }

    /**
     * Titles must both be non-null and equal after trimming, ignoring case. Artists count only
     * when both are non-empty, so "Song" by "" matches "song " by any artist.
     */
    public static boolean isSameSong(String t1, String a1, String t2, String a2) {
        if (t1 == null || t2 == null) return false;
        boolean titleMatch = t1.trim().equalsIgnoreCase(t2.trim());

        boolean artistMatch = true;
        if (a1 != null && a2 != null && !a1.isEmpty() && !a2.isEmpty()) {
            artistMatch = a1.trim().equalsIgnoreCase(a2.trim());
        }

        return titleMatch && artistMatch;
    }

    public static final class SavedSong {
        public String title;
        public String artist;
        public String coverUrl;
        public String mp3Url;
    }
}
