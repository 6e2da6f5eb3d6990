package app.core2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.talnodor.slywebradio.R;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Chat mentions of the signed-in user ("@name"). ChatMessagesCallback posts one notification per
 * mentioning message; the ids already notified and the time of the last pass are kept in
 * SharedPreferences, so a message is announced once, even across launches.
 */
public final class TagNotifier {
    /**
     * A mention is "@" followed by a name; group 1 is the name.
     */
    public static final Pattern MENTION_PATTERN = Pattern.compile("@([\\p{L}\\p{N}_.-]+)");

    public final Context context;
    public final String username;
    public final SharedPreferences preferences;
    public final NotificationManager notificationManager;
    /**
     * Parses the server's "created_at" (yyyy-MM-dd HH:mm:ss) to skip messages older than the last
     * pass.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    public final HashSet<Integer> notifiedIds = new HashSet<>();
    /**
     * Ids of the messages this user sent from this screen; cleared with the view.
     */
    public final HashSet<Integer> sentMessageIds = new HashSet<>();
    public long lastNotificationTimestamp;
    /**
     * Notification ids start at 6000 and grow by one per notification.
     */
    public int nextNotificationId = 6000;

    public TagNotifier(Context context, String username) {
        // Only the application context is held, so the activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.username = username;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.preferences = context.getSharedPreferences("chat_tag_notif", Context.MODE_PRIVATE);
        this.lastNotificationTimestamp = preferences.getLong("last_notification_timestamp", 0L);
        NotificationChannel channel = new NotificationChannel("tag_notifications",
                this.context.getString(R.string.notif_channel_tags),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(this.context.getString(R.string.notif_channel_tags_desc));
        this.notificationManager.createNotificationChannel(channel);
        String saved = preferences.getString("notified_ids", "");
        if (!saved.isEmpty()) {
            for (String idStr : saved.split(",")) {
                try {
                    notifiedIds.add(Integer.parseInt(idStr.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /**
     * Stores notifiedIds as a comma-separated list.
     */
    public final void saveNotifiedIds() {
        StringBuilder ids = new StringBuilder();
        Iterator<Integer> it = notifiedIds.iterator();
        while (it.hasNext()) {
            ids.append(it.next());
            if (it.hasNext()) {
                ids.append(',');
            }
        }
        preferences.edit().putString("notified_ids", ids.toString()).apply();
    }
}
