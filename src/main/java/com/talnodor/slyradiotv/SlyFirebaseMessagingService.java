package com.talnodor.slyradiotv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.core2.NotificationCategories;

import collection.ArrayMap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import compat.BigTextStyle;
import compat.NotificationBuilder;

import config.AppConfig;

import firebase.FirebaseAppProvider;

import app.ui2.EventHandler;
import handlers.TaskRunnable;

import app.ui3.NotificationFilter;

import iid.InstanceIdInternal;

import listeners.FailureListener;

import messaging.PushMessage;

import app.network.ApiClient;

import payload.NotificationPayloadReader;

import rest.ApiCall;
import rest.ApiCallback;
import rest.CallResult;

import java.util.Locale;
import java.util.Objects;

/**
 * Push handler. Each data message with text becomes one notification, after duplicates and
 * categories filtered by the user are dropped.
 */
public class SlyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static so duplicate detection spans service instances within the process. Every access is
     * synchronized on this object.
     */
    public static final NotificationCategories.RecentMessageCache recentMessages =
            new NotificationCategories.RecentMessageCache();

    /** Récupère le token FCM courant. */
    public static void refreshToken(Context context) {
        FirebaseMessaging instance;
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(FirebaseAppProvider.getDefault());
        }
        InstanceIdInternal instanceId = instance.b;
        Task task;
        // Both branches end in a Task, so the same success and failure listeners apply either way.
        if (instanceId != null) {
            task = instanceId.getTokenTask();
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            instance.g.execute(new TaskRunnable(4, instance, source));
            task = source.getTask();
        }
        task.addOnSuccessListener(new EventHandler(context, 8))
                .addOnFailureListener(new FailureListener(9));
    }

    /** Envoie un token déjà connu au serveur. */
    public static void sendTokenToServer(Context context, String token) {
        int userId = UserPreferencesStore.getServerUserId(context);
        // Nothing is sent until the server user id is above 0 and a token exists. The response is
        // ignored, and a failure is only logged.
        if (userId <= 0 || token == null) return;
        ApiClient.getInstance()
                .getService()
                .callAction("saveFcmToken", userId, token,
                        "YOUR_API_KEY")
                .enqueue(new ApiCallback<BasicResponse<Void>>() {
                    @Override public void onResponse(ApiCall<BasicResponse<Void>> c, CallResult<BasicResponse<Void>> r) {}
                    @Override public void onFailure(ApiCall<BasicResponse<Void>> c, Throwable t) {
                        Log.e("ReminderDebug", "sendTokenToServerStatic(): saveFcmToken échec réseau", t);
                    }
                });
    }

    @Override
    public void onMessageReceived(PushMessage remoteMessage) {
        // Construit la table des données (clés système exclues)
        if (remoteMessage.data == null) {
            Bundle extras = remoteMessage.bundle;
            ArrayMap<String, String> map = new ArrayMap<>();
            // Only String values are kept. The map is stored on the message, so later reads reuse
            // it.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, stringValue);
                    }
                }
            }
            remoteMessage.data = map;
        }
        final ArrayMap<String, String> data = remoteMessage.data;
        remoteMessage.bundle.getString("from");
        Objects.toString(data.keySet());

        // Lecture du bloc notification (valeurs non utilisées)
        Bundle bundle = remoteMessage.bundle;
        if (remoteMessage.notification == null && NotificationPayloadReader.isNotification(bundle)) {
            NotificationPayloadReader reader = new NotificationPayloadReader(bundle);
            PushMessage.Notification notification = new PushMessage.Notification();
            reader.getString("gcm.n.title");
            reader.getLocalizationKey("gcm.n.title");
            Object[] titleArgs = reader.getLocalizationArgs("gcm.n.title");
            if (titleArgs != null) {
                String[] titleArgStrings = new String[titleArgs.length];
                for (int i = 0; i < titleArgs.length; i++) {
                    titleArgStrings[i] = String.valueOf(titleArgs[i]);
                }
            }
            reader.getString("gcm.n.body");
            reader.getLocalizationKey("gcm.n.body");
            Object[] bodyArgs = reader.getLocalizationArgs("gcm.n.body");
            if (bodyArgs != null) {
                String[] bodyArgStrings = new String[bodyArgs.length];
                for (int i = 0; i < bodyArgs.length; i++) {
                    bodyArgStrings[i] = String.valueOf(bodyArgs[i]);
                }
            }
            reader.getString("gcm.n.icon");
            if (TextUtils.isEmpty(reader.getString("gcm.n.sound2"))) {
                reader.getString("gcm.n.sound");
            }
            reader.getString("gcm.n.tag");
            reader.getString("gcm.n.color");
            reader.getString("gcm.n.click_action");
            reader.getString("gcm.n.android_channel_id");
            String link = reader.getString("gcm.n.link_android");
            if (TextUtils.isEmpty(link)) {
                link = reader.getString("gcm.n.link");
            }
            if (!TextUtils.isEmpty(link)) {
                Uri.parse(link);
            }
            reader.getString("gcm.n.image");
            reader.getString("gcm.n.ticker");
            reader.getInteger("gcm.n.notification_priority");
            reader.getInteger("gcm.n.visibility");
            reader.getInteger("gcm.n.notification_count");
            reader.getBoolean("gcm.n.sticky");
            reader.getBoolean("gcm.n.local_only");
            reader.getBoolean("gcm.n.default_sound");
            reader.getBoolean("gcm.n.default_vibrate_timings");
            reader.getBoolean("gcm.n.default_light_settings");
            String eventTime = reader.getString("gcm.n.event_time");
            if (!TextUtils.isEmpty(eventTime)) {
                try {
                    Long.parseLong(eventTime);
                } catch (NumberFormatException e) {
                    NotificationPayloadReader.userFriendlyKey("gcm.n.event_time");
                }
            }
            reader.getVibrateTimings();
            reader.getLightSettings();
            remoteMessage.notification = notification;
        }

        // ── DATA-ONLY ──
        NotificationCategories.ParsedMessage parsed;
        // Empty data, or a message with neither title nor body, gives ok=false and ends below. A
        // title or a body alone is enough.
        if (data.isEmpty()) {
            parsed = new NotificationCategories.ParsedMessage(false, "empty", null, null, null, "");
        } else {
            String rawTitle = data.get("title");
            String rawBody = data.get("body");
            boolean noTitle = rawTitle == null || rawTitle.trim().isEmpty();
            boolean noBody = rawBody == null || rawBody.trim().isEmpty();
            if (noTitle && noBody) {
                parsed = new NotificationCategories.ParsedMessage(false, "no_text", data.get("type"), null, null, "");
            } else {
                parsed = new NotificationCategories.ParsedMessage(true, "ok", data.get("type"), data.get("id"),
                        noTitle ? null : rawTitle.trim(), noBody ? "" : rawBody.trim());
            }
        }
        if (!parsed.ok) return;

        // 1) DEDUPE
        final String msgId = remoteMessage.bundle.getString("google.message_id");
        // Falls back to "message_id" when "google.message_id" is absent.
        final String finalMsgId = (msgId != null) ? msgId : remoteMessage.bundle.getString("message_id");

        final long nowMillis = System.currentTimeMillis();
        synchronized (recentMessages) {
            // A message with a null or empty id skips duplicate detection and is always shown.
            if (finalMsgId != null && !finalMsgId.isEmpty()) {

                // Times are appended in arrival order, so expired entries sit at the head.
                // Eviction stops at the first recent one.
                while (!recentMessages.times.isEmpty()
                        && (nowMillis - (Long) recentMessages.times.peekFirst()) > recentMessages.windowMs) {
                    recentMessages.times.pollFirst();
                    recentMessages.ids.pollFirst();
                }

                if (recentMessages.ids.contains(finalMsgId)) {
                    return;
                }

                // ids and times are parallel deques. Every add and removal touches both, so index
                // i of each refers to the same message.
                recentMessages.ids.addLast(finalMsgId);
                recentMessages.times.addLast(nowMillis);

                // The size cap drops the oldest ids even when they are still inside the window.
                while (recentMessages.ids.size() > recentMessages.maxSize) {
                    recentMessages.ids.pollFirst();
                    recentMessages.times.pollFirst();
                }
            }
        }

        // 2) FILTRAGE PAR TYPE via préfs locales
        Context appCtx = getApplicationContext();
        if (!NotificationFilter.isNotificationAllowed(appCtx, parsed.category)) return;

        // 3) Titre par défaut
        String title = parsed.title;
        if (title == null) {
            title = AppConfig.getDefaultTitle();
        }
        String body = parsed.body;

        boolean openParticipationsReq = false;
        if (parsed.category != null) {
            // The category is trimmed and lower-cased first, so " Dedicace_Played" also opens
            // participations.
            switch (parsed.category.trim().toLowerCase(Locale.ROOT)) {
                case "request_played":
                case "dedicace_rejected":
                case "dedicace_played":
                    openParticipationsReq = true;
                    break;
                default:
                    break;
            }
        }

        int openPodcastId = -1;
        if (NotificationCategories.parseCategory(parsed.category) == NotificationCategories.CategoryType.PODCASTS && parsed.id != null) {
            String v = parsed.id.trim();
            // At most 9 digits keeps the value below 1,000,000,000, under int's maximum of
            // 2,147,483,647, so parseInt cannot overflow. Signs, inner spaces and "0" give no
            // podcast.
            if (!v.isEmpty() && v.length() <= 9) {
                boolean digitsOnly = true;
                for (int i = 0; i < v.length(); i++) {
                    char c = v.charAt(i);
                    if (c < '0' || c > '9') {
                        digitsOnly = false;
                        break;
                    }
                }
                if (digitsOnly) {
                    int pid = Integer.parseInt(v);
                    if (pid > 0) openPodcastId = pid;
                }
            }
        }

        // ── Notification ──
        NotificationManager nm = (NotificationManager)
                appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        String channelId = "server_push";
        // Crée le channel si besoin (idempotent)
        NotificationChannel ch = new NotificationChannel(
                channelId, appCtx.getString(R.string.notif_channel_push), NotificationManager.IMPORTANCE_DEFAULT);
        ch.setDescription(appCtx.getString(R.string.notif_channel_push_desc));
        // For an existing channel this only updates its name and description. The importance the
        // user chose is kept.
        nm.createNotificationChannel(ch);

        // Masks to the low 28 bits, so the id is never negative and at most 268,435,455; it wraps
        // about every 3.1 days. Two pushes in the same millisecond share an id, and the second
        // replaces the first.
        int notifId = (int) (System.currentTimeMillis() & 0x0FFFFFFF);
        Intent intent = new Intent(appCtx, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (openParticipationsReq) {
            intent.putExtra("open_participations", true);
        }
        if (openPodcastId > 0) {
            intent.putExtra("open_podcast_id", openPodcastId);
        }
        // notifId as request code gives each notification its own PendingIntent. A shared code
        // with FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
        PendingIntent piPush = PendingIntent.getActivity(appCtx, notifId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(appCtx, channelId);
        builder.notification.icon = R.drawable.ic_notifications;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(body);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotificationBuilder.limitLength(body);
        builder.setStyle(style);
        builder.contentIntent = piPush;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.priority = 0;
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        nm.notify(notifId, builder.build());
    }

    @Override
    public void e(String token) {
        // The token is stored locally before sending, so it is kept even when sendTokenToServer
        // returns early without a user id.
        UserPreferencesStore.saveFcmToken(getApplicationContext(), token);
        sendTokenToServer(getApplicationContext(), token);
    }
}
