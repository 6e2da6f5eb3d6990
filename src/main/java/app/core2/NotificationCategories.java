package app.core2;

import java.util.ArrayDeque;
import java.util.Locale;

/**
 * Categories of the notifications the app shows (server pushes, show reminders, artist news) and
 * the pieces the push handler works with. NotificationFilter switches on the CategoryType
 * ordinals, so the declaration order below is the order of its switch: dedications, shows, radio
 * news, promotions, artists, podcasts; OTHER has no switch and is always shown.
 */
public final class NotificationCategories {

    public enum CategoryType { DEDICACES, SHOWS, EDITORIAL, PROMO, ARTISTS, PODCASTS, OTHER }

    /**
     * The category of a push "type" (or of a local caller's name), trimmed and lower-cased:
     * participations (dedicace_*, request_*), shows and reminders, radio news, promotions,
     * artists, podcasts. A missing or unknown type is OTHER.
     */
    public static CategoryType parseCategory(String type) {
        if (type == null) return CategoryType.OTHER;
        String t = type.trim().toLowerCase(Locale.ROOT);
        if (t.startsWith("dedi") || t.startsWith("request")) return CategoryType.DEDICACES;
        if (t.startsWith("show") || t.startsWith("reminder")) return CategoryType.SHOWS;
        if (t.startsWith("radio") || t.startsWith("news") || t.startsWith("editorial")) return CategoryType.EDITORIAL;
        if (t.startsWith("promo")) return CategoryType.PROMO;
        if (t.startsWith("artist")) return CategoryType.ARTISTS;
        if (t.startsWith("podcast") || t.equals("new_podcast")) return CategoryType.PODCASTS;
        return CategoryType.OTHER;
    }

    /**
     * A data message once read: ok is false when it has nothing to show (reason says why);
     * category is the push "type", id the item it is about.
     */
    public static final class ParsedMessage {
        public final boolean ok;
        public final String reason;
        public final String category;
        public final String id;
        public final String title;
        public final String body;

        public ParsedMessage(boolean ok, String reason, String category, String id, String title, String body) {
            this.ok = ok;
            this.reason = reason;
            this.category = category;
            this.id = id;
            this.title = title;
            this.body = body;
        }
    }

    /**
     * Message ids seen lately, with their arrival times in the same order: an id seen again within
     * windowMs is a duplicate. At most maxSize ids are kept. Callers synchronize on the cache.
     */
    public static final class RecentMessageCache {
        public final ArrayDeque<String> ids = new ArrayDeque<>();
        public final ArrayDeque<Long> times = new ArrayDeque<>();
        public final long windowMs = 10L * 60L * 1000L;
        public final int maxSize = 100;
    }
}
