/*
 * Keeps per-episode listening progress as a JSON array string under the key entries, in private
 * SharedPreferences named podcast_progress. saveProgress reads the stored list, merges the new
 * reading with any existing entry, puts it first, drops the older copy and trims the list to 50.
 * loadEntries and findEntry read the list back. Saving and loading are synchronized on the store.
 */
package app.library;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.PodcastProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local store for podcast episode listening progress. Persisted in private
 * SharedPreferences, newest entry first, capped at 50 entries.
 */
public final class PodcastProgressStore {

    public final SharedPreferences prefs;

    public PodcastProgressStore(Context context) {
        // The application context is used, so the store keeps no reference to the context passed
        // in.
        this.prefs = context.getApplicationContext()
                .getSharedPreferences("podcast_progress", Context.MODE_PRIVATE);
    }

    /** Upserts the progress of one episode. No-op on a blank id or "-1". */
    public final synchronized void saveProgress(String episodeId, String title, String cover,
                                          long position, long duration, boolean completed) {
        String id = PodcastProgress.normalizeId(episodeId);
        if (id.isEmpty() || "-1".equals(id)) return;
        // Keep the stored duration when the new reading is invalid.
        PodcastProgress.Entry existing = PodcastProgress.findEntry(id, loadEntries());
        // A blank title or cover falls back to the stored value. With no stored entry, the blank
        // value is kept.
        if (title == null || title.isEmpty()) {
            title = existing != null ? existing.title : title;
        }
        if (cover == null || cover.isEmpty()) {
            cover = existing != null ? existing.cover : cover;
        }
        if (!PodcastProgress.isValidDuration(duration)) {
            // With no stored entry, an invalid duration becomes 0.
            duration = existing != null ? existing.duration : 0L;
        }
        // A completed episode records its full duration as its position when that duration is
        // valid; otherwise the position is clamped to at least 0. For example, completed with
        // duration 1800000 and position 1799000 stores position 1800000.
        PodcastProgress.Entry entry = new PodcastProgress.Entry(id, title, cover,
                completed && PodcastProgress.isValidDuration(duration)
                        ? duration : Math.max(0, position),
                duration, System.currentTimeMillis());
        ArrayList all = loadEntries();
        ArrayList result = new ArrayList(); // newest first
        result.add(entry);
        // Any older entry with the same id is dropped, so each id appears once.
        for (Object o : all) if (!((PodcastProgress.Entry) o).id.equals(entry.id)) result.add(o);
        // The cap evaluates to 50. Trimming removes from the end, where the oldest entries sit.
        int cap = Math.max(1, 50);
        while (result.size() > cap) result.remove(result.size() - 1);
        writeEntries(result);
    }

    /** Finds the entry for one episode, or null. */
    public final PodcastProgress.Entry findEntry(String episodeId) {
        ArrayList entries = loadEntries();
        return PodcastProgress.findEntry(episodeId == null ? null
                : PodcastProgress.normalizeId(episodeId), entries);
    }

    public final synchronized ArrayList loadEntries() {
        ArrayList out = new ArrayList();
        try {
            // A missing key reads as an empty array.
            JSONArray array = new JSONArray(prefs.getString("entries", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String eid = PodcastProgress.normalizeId(o.optString("id", ""));
                // Blank ids are skipped. For a repeated id only the first occurrence is kept,
                // which is the newest because lists are written newest first.
                if (eid.isEmpty() || PodcastProgress.findEntry(eid, out) != null) continue;
                out.add(new PodcastProgress.Entry(eid, o.optString("title", ""),
                        o.optString("cover", ""), o.optLong("pos", 0),
                        o.optLong("dur", 0), o.optLong("ts", 0)));
            }
        } catch (Exception e) { /* unreadable store: keep what was read */ }
        return out;
    }

    public final void writeEntries(ArrayList entries) {
        try {
            JSONArray array = new JSONArray();
            for (Object o : entries) {
                PodcastProgress.Entry e = (PodcastProgress.Entry) o;
                array.put(new JSONObject()
                        .put("id", e.id)
                        .put("title", e.title)
                        .put("cover", e.cover)
                        .put("pos", e.position)
                        .put("dur", e.duration)
                        .put("ts", e.updatedAt));
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following loadEntries already sees the new list.
            prefs.edit().putString("entries", array.toString()).apply();
        } catch (Exception e) { /* store unavailable: progress is best-effort */ }
    }
}
