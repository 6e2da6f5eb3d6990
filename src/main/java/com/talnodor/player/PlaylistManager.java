/*
 * Keeps two lists of PlaylistEntry, to listen later and a queue, read from SharedPreferences as
 * Gson JSON at construction and then held in memory. addToListenLater puts new entries at the
 * front, skips an address already present, caps the list at 100 and writes it back.
 */
package com.talnodor.player;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

public final class PlaylistManager {
    public final SharedPreferences prefs;
    public final Gson gson;
    public final List<PlaylistEntry> toListenLater;
    public final List<PlaylistEntry> queue;

    public static final class PlaylistEntry {
        public final String subtitle;
        public final String title;
        public final String url;

        public PlaylistEntry(String url, String title, String subtitle, String extra) {
            this.url = url;
            this.title = title;
            this.subtitle = subtitle;
            System.currentTimeMillis();
        }
    }

    public PlaylistManager(Context context) {
        context.getApplicationContext();
        this.prefs = context.getSharedPreferences("playlist_prefs", 0);
        this.gson = new Gson();
        // A key never written falls back to "[]", giving an empty list; the TypeToken carries the
        // element type, which Gson cannot recover from a raw List.
        this.toListenLater = (List) this.gson.fromJson(this.prefs.getString("to_listen_later", "[]"), new TrackListTypeToken().getType());
        this.queue = (List) this.gson.fromJson(this.prefs.getString("queue", "[]"), new TrackListTypeToken().getType());
    }

    public final void addToListenLater(String str, String str2, String str3, String str4) {
        // Duplicates are found by url alone, so a second call with the same address but another
        // title is ignored.
        if (containsUrl(str)) {
            return;
        }
        List<PlaylistEntry> list = this.toListenLater;
        // Example: at 100 entries the size goes 100 → 99 → 100, so the list never grows past 100.
        if (list.size() >= 100) {
            // newest entries sit at the front, so the oldest one is dropped from the end
            list.remove(list.size() - 1);
        }
        list.add(0, new PlaylistEntry(str, str2, str3, str4));
        // The whole list is rewritten as JSON; apply writes to disk in the background.
        saveList("to_listen_later", list);
    }

    public final boolean containsUrl(String str) {
        // Linear scan; Objects.equals also matches a null url against an entry whose url is null.
        return this.toListenLater.stream().anyMatch(entry -> Objects.equals(str, entry.url));
    }

    public final void saveList(String str, List<PlaylistEntry> list) {
        String json = this.gson.toJson(list);
        this.prefs.edit().putString(str, json).apply();
    }
}
