package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Duplicate guard of the dedication and song-request forms. activeKeys holds the kinds with a
 * send in flight ("dedicace", "request"): a second tap while one is pending is dropped, and the
 * reply releases the kind. A participation that went through is recorded under its kind and key
 * (DedicationRules.participationKey) in the "participation_guard" preferences; the same
 * participation is refused for WINDOW_MS after that. cache mirrors the stored times; logout
 * clears both.
 */
public final class ParticipationGuard {

    public static final long WINDOW_MS = 24L * 60L * 60L * 1000L;

    public static final Set<String> activeKeys = Collections.synchronizedSet(new HashSet<>());

    public static final HashMap<String, Long> cache = new HashMap<>();

    public static void release(String kind) {
        activeKeys.remove(kind);
    }

    public static synchronized boolean hasRecentParticipation(Context context, String kind, String key) {
        String entry = kind + "|" + key;
        Long at = cache.get(entry);
        if (at == null) {
            long stored = prefs(context).getLong(entry, 0L);
            if (stored > 0L) {
                at = stored;
                cache.put(entry, stored);
            }
        }
        return at != null && System.currentTimeMillis() - at < WINDOW_MS;
    }

    public static synchronized void recordParticipation(Context context, String kind, String key) {
        String entry = kind + "|" + key;
        long now = System.currentTimeMillis();
        cache.put(entry, now);
        prefs(context).edit().putLong(entry, now).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("participation_guard", Context.MODE_PRIVATE);
    }
}
