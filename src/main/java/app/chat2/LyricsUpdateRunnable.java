package app.chat2;

import androidx.appcompat.app.AlertDialog;

import com.talnodor.slyradiotv.MainActivity;

/**
 * UI-thread step of a lyrics lookup that found text: the loading dialog closes and the lyrics
 * screen opens with the artist, title, cover and text. The target is the activity (lrclib lookups,
 * kind 0 for synced lyrics turned into plain lines, kind 2 for plain lyrics) or the callback of
 * the station's own lookup (MainActivity.ProgressCallback, kind 1); kind only records the source.
 */
public final class LyricsUpdateRunnable implements Runnable {
    public final Object target;
    public final String artist;
    public final String title;
    public final String cover;
    public final String lyrics;
    public final int kind;

    public LyricsUpdateRunnable(Object target, String artist, String title, String cover, String lyrics, int kind) {
        this.target = target;
        this.artist = artist;
        this.title = title;
        this.cover = cover;
        this.lyrics = lyrics;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = target instanceof MainActivity
                ? (MainActivity) target
                : ((MainActivity.ProgressCallback) target).activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        AlertDialog loading = activity.lyricsAlertDialog;
        if (loading != null) {
            // The reference is cleared even if dismiss fails, so the next lookup shows its dialog.
            try {
                loading.dismiss();
            } catch (Exception ignored) {
            }
            activity.lyricsAlertDialog = null;
        }
        activity.openLyrics(artist, title, cover, lyrics);
    }
}
