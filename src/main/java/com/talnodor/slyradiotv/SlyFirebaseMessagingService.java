/*
 * Handles Firebase Cloud Messaging. refreshToken asks for the current token asynchronously.
 * sendTokenToServer posts a token with the stored server user id, and onNewToken saves the token
 * locally before sending it. onMessageReceived reads only the data payload and drops messages with
 * neither title nor body. It skips repeated message ids within a time window, using a static
 * cache, and skips categories the user has disabled. It then chooses deep-link extras and posts a
 * notification on the "server_push" channel.
 */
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

import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;


import config.AppConfig2;


import app.ui2.EventHandler;

import app.ui3.NotificationFilter;


import listeners.FailureListener;

import com.google.firebase.messaging.RemoteMessage;

import app.network.ApiClient;

import androidx.core.app.NotificationCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;
import java.util.Objects;

public class SlyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static, so it is shared by every service instance in the process; access is synchronized on
     * the object, and its ids and times deques are kept in the same order.
     */
    public static final NotificationCategories.RecentMessageCache recentMessages =
            new NotificationCategories.RecentMessageCache();

    /** Récupère le token FCM courant. */
    public static void refreshToken(Context context) {
        // getToken completes later; the listeners attached here run at that point, not during this
        // call.
        Task task = FirebaseMessaging.getInstance().getToken();
        task.addOnSuccessListener(new EventHandler(context, 8))
                .addOnFailureListener(new FailureListener(9));
    }

    /** Envoie un token déjà connu au serveur. */
    public static void sendTokenToServer(Context context, String token) {
        int userId = UserPreferencesStore.getServerUserId(context);
        // Returns silently when there is no positive server user id or no token.
        if (userId <= 0 || token == null) return;
        ApiClient.getInstance()
                .getService()
                .callAction("saveFcmToken", userId, token,
                        "YOUR_API_KEY")
                .enqueue(new Callback<BasicResponse<Void>>() {
                    // The server's reply is ignored; only network failures are logged.
                    @Override public void onResponse(Call<BasicResponse<Void>> c, Response<BasicResponse<Void>> r) {}
                    @Override public void onFailure(Call<BasicResponse<Void>> c, Throwable t) {
                        Log.e("ReminderDebug", "sendTokenToServerStatic(): saveFcmToken échec réseau", t);
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Construit la table des données (clés système exclues)
        final Map<String, String> data = remoteMessage.getData();
        remoteMessage.getFrom();
        Objects.toString(data.keySet());

        remoteMessage.getNotification();

        // ── DATA-ONLY ──
        NotificationCategories.ParsedMessage parsed;
        // The notification block is never used; an empty data map yields parsed.ok false and the
        // message is dropped.
        if (data.isEmpty()) {
            parsed = new NotificationCategories.ParsedMessage(false, "empty", null, null, null, "");
        } else {
            String rawTitle = data.get("title");
            String rawBody = data.get("body");
            boolean noTitle = rawTitle == null || rawTitle.trim().isEmpty();
            boolean noBody = rawBody == null || rawBody.trim().isEmpty();
            // Example: title "  " with no body gives "no_text" and is dropped; a title with no
            // body is kept with an empty body "".
            if (noTitle && noBody) {
                parsed = new NotificationCategories.ParsedMessage(false, "no_text", data.get("type"), null, null, "");
            } else {
                parsed = new NotificationCategories.ParsedMessage(true, "ok", data.get("type"), data.get("id"),
                        noTitle ? null : rawTitle.trim(), noBody ? "" : rawBody.trim());
            }
        }
        if (!parsed.ok) return;

        // 1) DEDUPE
        final String finalMsgId = remoteMessage.getMessageId();

        final long nowMillis = System.currentTimeMillis();
        synchronized (recentMessages) {
            // Messages without an id bypass deduplication and are always shown.
            if (finalMsgId != null && !finalMsgId.isEmpty()) {

                // Entries older than windowMs are evicted from the front, which works because
                // times are appended in arrival order; ids and times are popped together to stay
                // aligned.
                while (!recentMessages.times.isEmpty()
                        && (nowMillis - (Long) recentMessages.times.peekFirst()) > recentMessages.windowMs) {
                    recentMessages.times.pollFirst();
                    recentMessages.ids.pollFirst();
                }

                // A repeat of an id still inside the window is dropped with no notification.
                if (recentMessages.ids.contains(finalMsgId)) {
                    return;
                }

                recentMessages.ids.addLast(finalMsgId);
                recentMessages.times.addLast(nowMillis);

                // Caps the cache at maxSize by discarding the oldest entries first.
                while (recentMessages.ids.size() > recentMessages.maxSize) {
                    recentMessages.ids.pollFirst();
                    recentMessages.times.pollFirst();
                }
            }
        }

        // 2) FILTRAGE PAR TYPE via préfs locales
        Context appCtx = getApplicationContext();
        // Filtering comes after deduplication, so a message filtered out here is still recorded as
        // seen.
        if (!NotificationFilter.isNotificationAllowed(appCtx, parsed.category)) return;

        // 3) Titre par défaut
        String title = parsed.title;
        if (title == null) {
            title = AppConfig2.appName();
        }
        String body = parsed.body;

        boolean openParticipationsReq = false;
        if (parsed.category != null) {
            // The category is trimmed and lower-cased first, so " Dedicace_Played " still matches.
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
            // At most 9 digits always fits in an int (999,999,999 is below 2,147,483,647), so
            // parseInt cannot overflow. "12a" and "-5" are rejected by the digit check, and "000"
            // parses to 0 and is rejected by pid > 0.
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
        // Creating a channel that already exists does not change its importance, so this call is
        // safe to repeat on every message.
        nm.createNotificationChannel(ch);

        // Masking to 28 bits keeps the id non-negative. Taking it from the clock lets successive
        // notifications stand side by side instead of replacing each other. It is also the
        // PendingIntent request code, so FLAG_UPDATE_CURRENT cannot overwrite another
        // notification's extras.
        int notifId = (int) (System.currentTimeMillis() & 0x0FFFFFFF);
        Intent intent = new Intent(appCtx, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (openParticipationsReq) {
            intent.putExtra("open_participations", true);
        }
        if (openPodcastId > 0) {
            intent.putExtra("open_podcast_id", openPodcastId);
        }
        PendingIntent piPush = PendingIntent.getActivity(appCtx, notifId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appCtx, channelId)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(piPush)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        nm.notify(notifId, builder.build());
    }

    @Override
    public void onNewToken(String token) {
        // The token is saved locally before the server call, which returns early when no user id
        // is stored yet.
        UserPreferencesStore.saveFcmToken(getApplicationContext(), token);
        sendTokenToServer(getApplicationContext(), token);
    }
}
