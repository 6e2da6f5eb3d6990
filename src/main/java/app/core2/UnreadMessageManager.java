package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds unread counts and last-seen ids per conversation. Both are mirrored in SharedPreferences
 * under "unread_<id>" and "last_seen_id_<id>".
 */
public final class UnreadMessageManager {
    public final SharedPreferences preferences;
    public final HashMap<String, Integer> unreadCounts = new HashMap<>();
    public final HashMap<String, Integer> lastSeenIds = new HashMap<>();

    public UnreadMessageManager(Context context) {
        this.preferences = context.getSharedPreferences("unread_messages", Context.MODE_PRIVATE);
        this.unreadCounts.clear();
        this.lastSeenIds.clear();
        // Non-Integer values are skipped. The prefixes are 13 and 7 characters long, so each
        // substring leaves only the conversation id.
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (!(value instanceof Integer)) {
                continue;
            }
            if (entry.getKey().startsWith("last_seen_id_")) {
                this.lastSeenIds.put(entry.getKey().substring(13), (Integer) value);
                continue;
            }
            if (entry.getKey().startsWith("unread_")) {
                this.unreadCounts.put(entry.getKey().substring(7), (Integer) value);
            }
        }
        this.unreadCounts.toString();
        this.lastSeenIds.toString();
    }

    public final void markConversationRead(String conversationId) {
        // Integer.MAX_VALUE compares at least as high as any int message id, so the whole
        // conversation counts as seen.
        this.lastSeenIds.put(conversationId, Integer.MAX_VALUE);
        this.unreadCounts.put(conversationId, 0);
        this.preferences.edit().putInt("unread_" + conversationId, 0).apply();
        this.preferences.edit().putInt("last_seen_id_" + conversationId, Integer.MAX_VALUE).apply();
    }

    @Override
    public final String toString() {
        return "UnreadMessageManager{unread=" + this.unreadCounts + ", lastSeenIds=" + this.lastSeenIds + "}";
    }
}
