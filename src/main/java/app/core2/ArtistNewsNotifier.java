package app.core2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import app.ui2.CallbackRouter;

import app.ui3.NotificationFilter;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import com.talnodor.api.models.ArtistNews;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.network.RadioApiService;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Posts notifications for news about followed artists. Ids of news already shown are kept in
 * SharedPreferences as a comma-separated list.
 */
public final class ArtistNewsNotifier {
    public final Context context;
    public final NotificationManager notificationManager;
    public final SharedPreferences prefs;
    public final HashSet<Integer> notifiedNewsIds = new HashSet<>();
    /**
     * Notification ids start at 5000 and grow by one per notification; each new instance restarts
     * at 5000.
     */
    public int nextNotificationId = 5000;
    public final int userId;

    public ArtistNewsNotifier(Context context, int userId) {
        // Only the application context is held, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.prefs = context.getSharedPreferences("artist_news_notif", Context.MODE_PRIVATE);
        // Creating a channel that already exists only updates its name and description, so this
        // runs on every construction.
        NotificationChannel channel = new NotificationChannel("artist_news",
                this.context.getString(R.string.notif_channel_artists),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(this.context.getString(R.string.notif_channel_artists_desc));
        this.notificationManager.createNotificationChannel(channel);
        String saved = prefs.getString("notified_news_ids", "");
        if (!saved.isEmpty()) {
            // Entries that fail to parse are skipped; for example, "12,abc, 7" loads {12, 7}.
            for (String idStr : saved.split(",")) {
                try {
                    notifiedNewsIds.add(Integer.parseInt(idStr.trim()));
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    public final void fetchArtistNews(final Runnable onWatchComplete) {
        Context ctx = this.context;
        // Either the user's artist-alerts switch (on by default) or NotificationFilter can stop
        // the fetch. onWatchComplete still runs in that case, so callers are not left waiting.
        if (!ctx.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getBoolean("noti_artists_alerts", true) || !NotificationFilter.isNotificationAllowed(ctx, "artists")) {
            if (onWatchComplete != null) {
                onWatchComplete.run();
                return;
            }
            return;
        }
        RadioApiService apiService = ApiClient.getService();
        apiService.getArtistNews("getNewsForFollowedArtists", String.valueOf(userId), "API_KEY_PLACEHOLDER").enqueue(new CallbackRouter(3, this, onWatchComplete));
    }

    public static void showArtistNews(ArtistNewsNotifier notifier, ArtistNews news) {
        Context ctx = notifier.context;
        // A null artist name gives the default title, and a null title gives empty text.
        String title = news.artistName != null ? ctx.getString(R.string.notif_artist_news_title_format, news.artistName) : ctx.getString(R.string.notif_artist_news_title_default);
        String text = news.title != null ? news.title : "";
        Intent intent = new Intent(ctx, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("expand_panel", true);
        // Using news.id as the request code gives each item its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes extras when the same id is posted again.
        PendingIntent pending = android.app.PendingIntent.getActivity(ctx, news.id, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "artist_news");
        builder.setSmallIcon(R.drawable.ic_notifications);
        builder.setContentTitle(title);
        builder.setContentText(text);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style);
        builder.setContentIntent(pending);
        // Tapping the notification dismisses it
        builder.setAutoCancel(true);
        builder.setPriority(0);
        builder.setCategory("social");
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The id is taken before any image load, so both the image path and the direct path use
        // the same number.
        final int notificationId = notifier.nextNotificationId++;
        // With an image, posting is left to NotificationImageTarget once Glide delivers the
        // bitmap; otherwise the notification is posted at once.
        if (news.image != null && !news.image.isEmpty()) {
            final NotificationCompat.Builder finalBuilder = builder;
            final String finalText = text;
            final int finalNotificationId = notificationId;
            Glide.with(ctx).asBitmap().load(news.image).into(new NotificationImageTarget(notifier, finalBuilder, finalText, finalNotificationId));
        } else {
            notifier.notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Rewrites the whole set over the previous value, and apply() writes asynchronously. The order
     * follows HashSet iteration, which loading does not depend on.
     */
    public static void saveNotifiedIds(ArtistNewsNotifier notifier) {
        StringBuilder sb = new StringBuilder();
        Iterator<Integer> it2 = notifier.notifiedNewsIds.iterator();
        while (it2.hasNext()) {
            int id = it2.next().intValue();
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        notifier.prefs.edit().putString("notified_news_ids", sb.toString()).apply();
    }
}
