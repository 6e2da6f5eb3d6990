/*
 * Holds two constant string arrays: thirty preference names and two cache counter key names. No
 * code here links a counter key to any preference name.
 */
package app.core2;

public final class PrefNames {
    public static final String[] PREF_NAMES = new String[] {
            "likes", "local_likes", "photo_likes", "fav_podcasts",
            "fav_news", "fav_news_prefs", "podcast_prefs", "favorite_podcasts",
            "saved_podcasts_prefs", "pod_activity", "news_activity", "chat_visits",
            "chat_prefs", "SlyPrefs", "podcast_progress", "playback_history",
            "auto_resume", "participation_guard", "sly_radio_local_likes", "MyPreferences",
            "likes_prefs", "timeline_likes_prefs", "comment_seen_prefs", "unread_messages",
            "chat_mute_until", "current_chat_channel", "user_role_prefs", "artist_news_notif",
            "tag_notifications_sent", "podcast_subscriptions"
    };
    public static final String[] cacheCounterKeys = new String[]{"cache_total_favoris", "cache_total_likes"};
}
