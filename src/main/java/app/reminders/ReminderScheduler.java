/*
 * Turns stored reminders into weekly exact alarms and posts the reminder notifications.
 * computeNextAlarmMillis derives the next trigger from a weekday, start time and advance.
 * scheduleExact2 registers one alarm per show with AlarmManager, aimed at ReminderReceiver with
 * the show id as both extra and request code. When an alarm fires, ReminderRunnable calls
 * showReminderNotification and then scheduleExact2 again, which keeps the weekly chain going.
 * reconcileIfDue throttles reconcileWithServer through lastReconcileMs, and both scheduleAll and
 * the server path queue their work on the shared single-thread executor.
 */
package app.reminders;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;

import com.talnodor.api.models.UserAlert;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.UserAlertsResponse;
import com.talnodor.reminders.ReminderReceiver;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.ui2.DispatchRunnable3;
import app.ui2.TaskRunnable2;
import app.ui3.NotificationFilter;
import app.util2.ParcelHelper;
import app.session.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Calcule la prochaine occurrence de chaque rappel et programme une alarme exacte.
 * Format heure_rappel attendu : "HH:MM" ou "H:MM" (ex. "19:00", "9:00").
 */
public final class ReminderScheduler {

    // Pool à thread unique — écriture sérialisée en arrière-plan.
    public static final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    private static final String TAG = "ReminderDebug";

    // ── getUserAlerts : throttle réconciliation auto (30 min) ----------------

    private static final long RECONCILE_MIN_INTERVAL_MS = 30 * 60 * 1000L;
    /**
     * Holds the elapsedRealtime value of the last started reconciliation; as a plain static it
     * starts at 0 again whenever the process restarts.
     */
    public static long      lastReconcileMs = 0L;

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Parse "Jeudi", "Vendredi", etc. → constante Calendar (Calendar.THURSDAY …). */
    public static int parseDayOfWeek(String day) {
        // Null or an unrecognised name gives -1, which is not a Calendar day constant.
        if (day == null) return -1;
        // Only é and è are folded, so " Mercredi" and "mercredi" both give WEDNESDAY, and "Jeudi"
        // gives THURSDAY.
        String d = day.trim().toLowerCase(Locale.FRENCH)
                .replace("é", "e").replace("è", "e");
        switch (d) {
            case "lundi":    return Calendar.MONDAY;
            case "mardi":    return Calendar.TUESDAY;
            case "mercredi": return Calendar.WEDNESDAY;
            case "jeudi":    return Calendar.THURSDAY;
            case "vendredi": return Calendar.FRIDAY;
            case "samedi":   return Calendar.SATURDAY;
            case "dimanche": return Calendar.SUNDAY;
            default:         return -1;
        }
    }

    /** Parse "HH:MM" → [heure, minute] ou null si invalide. */
    public static int[] parseTime(String time) {
        if (time == null) return null;
        // Only the first two parts are read, so "19:00:30" is accepted as 19:00. "24:00", "9:60"
        // and "9h00" all give null.
        String[] p = time.trim().split(":");
        if (p.length < 2) return null;
        try {
            int h = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]);
            if (h >= 0 && h <= 23 && m >= 0 && m <= 59) return new int[]{h, m};
        } catch (NumberFormatException ignored) {}
        return null;
    }

    /**
     * Crée (si absent) le canal "reminders" avec IMPORTANCE_HIGH.
     */
    public static void createReminderChannel(Context context) {
        // Called before every notification; for an existing "reminders" channel the system only
        // refreshes the name and description and keeps the user's importance setting.
        NotificationChannel ch = new NotificationChannel(
                "reminders",
                context.getString(R.string.notif_channel_reminders),
                NotificationManager.IMPORTANCE_HIGH);
        ch.setDescription(context.getString(R.string.notif_channel_reminders_desc));
        context.getSystemService(NotificationManager.class)
                .createNotificationChannel(ch);
    }

    // ── Calcul prochaine alarme ───────────────────────────────────────────────

    /**
     * Retourne le timestamp (ms) du prochain déclenchement :
     * Préavis = heure_rappel_HH:MM − minutesBefore
     *
     * Mécanique : trouve le prochain "jour de semaine" correspondant strictement
     * après l'instant présent.
     */
    public static long computeNextAlarmMillis(int dayOfWeek, int hour, int minute,
                                              int minutesBefore) {
        Calendar now    = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        // Seconds and milliseconds are cleared so the alarm lands exactly on the minute.
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);

        // Days until the wanted weekday, in 0 to 6: from Tuesday (3) to Thursday (5) gives (5 - 3
        // + 7) % 7 = 2, and the same weekday gives 0.
        int daysAhead = (dayOfWeek - now.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        target.add(Calendar.DAY_OF_MONTH, daysAhead);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        // Calendar normalises a negative result across midnight: a Thursday 00:10 show with a
        // 30-minute advance triggers Wednesday at 23:40.
        target.add(Calendar.MINUTE, -minutesBefore);

        // A trigger that is not strictly in the future moves one week on. At Thursday 19:00, a
        // Thursday 19:00 show with a 15-minute advance gives 18:45 today, which becomes next
        // Thursday 18:45.
        if (target.getTimeInMillis() <= now.getTimeInMillis()) {
            target.add(Calendar.DAY_OF_MONTH, 7);
        }

        Objects.toString(now.getTime());
        Objects.toString(target.getTime());
        return target.getTimeInMillis();
    }

    // ── Programmation exacte ──────────────────────────────────────────────────

    /**
     * Vérifie si l'alarme exacte peut être programmée sans crash.
     *
     * À partir d'Android 12 (API 31), canScheduleExactAlarms() retourne false tant
     * que l'autorisation d'alarme exacte n'est pas accordée.
     */
    public static boolean hasExactAlarmPermission(Context context) {
        // Below API 31 no grant is required, so the result is true. From 31 on, a missing
        // AlarmManager also counts as not permitted.
        if (Build.VERSION.SDK_INT >= 31) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null || !am.canScheduleExactAlarms()) {
                return false;
            }
        }
        return true;
    }

    /** Programme les alarmes pour une liste de rappels (write en arrière-plan). */
    public static void scheduleAll(Context context, List<ReminderItem> reminders) {
        boolean canExact = hasExactAlarmPermission(context);
        reminders.size();
        // Without the exact-alarm grant nothing is queued at all. Otherwise DispatchRunnable3 runs
        // on the single-thread executor, in order with ScheduleAlertsTask jobs.
        if (!canExact) {
            return;
        }

        executor.execute(new DispatchRunnable3(5, reminders, context));
    }

    /**
     * Récupère les alertes de l'utilisateur sur le serveur puis les traite en
     * arrière-plan ; onComplete est exécuté dans tous les cas.
     */
    public static void reconcileWithServer(Context context, int userId, Runnable onComplete) {
        // No request is made for a non-positive id; onComplete then runs at once on the calling
        // thread.
        if (userId <= 0) {
            onComplete.run();
            return;
        }

        // The call is asynchronous; each branch below either runs onComplete or hands it to
        // ScheduleAlertsTask, so it is never dropped.
        ApiClient.getService()
                .getUserAlerts("getUserAlerts", "API_KEY_PLACEHOLDER", userId)
                .enqueue(new Callback<BasicResponse<UserAlertsResponse>>() {
            @Override
            public final void onResponse(
                    Call<BasicResponse<UserAlertsResponse>> call,
                    Response<BasicResponse<UserAlertsResponse>> result) {
                Objects.toString(result.body());
                List<UserAlert> alerts = null;
                // Alerts are used only when the HTTP call succeeded, a body exists, its success
                // flag is set and data is present; any other reply is treated like an empty list.
                if (result.isSuccessful() && result.body() != null
                        && result.body().isSuccess() && result.body().getData() != null) {
                    alerts = result.body().getData().getAlerts();
                }
                String.valueOf(alerts == null ? "null" : alerts.size());

                if (alerts == null || alerts.isEmpty()) {
                    onComplete.run();
                    return;
                }

                // onComplete is not run here; ScheduleAlertsTask receives it and processes the
                // alerts on the executor instead of in the callback.
                executor.execute(new ScheduleAlertsTask(context, alerts, onComplete));
            }

            @Override
            public final void onFailure(Call<BasicResponse<UserAlertsResponse>> call, Throwable t) {
                Log.e(TAG, "reconcileWithServer(): getUserAlerts échec réseau", t);
                onComplete.run();
            }
        });
    }

    /** Programme l'alarme exacte du prochain rappel de l'émission. */
    public static void scheduleExact2(Context context, ReminderItem reminder) {
        // The trigger is computed from the stored weekday, start time and advance before the
        // permission check, which may still discard it.
        long triggerAt = computeNextAlarmMillis(
                reminder.dayOfWeek, reminder.startHour24, reminder.startMinute, reminder.advanceMinutes);
        new Date(triggerAt).toString();

        // Using the show id as request code makes equal PendingIntents for the same show. Each new
        // alarm then replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the extra.
        int currentRequestCode = reminder.showId;
        if (!hasExactAlarmPermission(context)) {
            return;
        }

        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra("showId", currentRequestCode);
        PendingIntent pi = PendingIntent.getBroadcast(
                context, currentRequestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // RTC_WAKEUP uses wall-clock time and wakes the device, and this call also fires in
            // Doze. A failure such as a revoked grant is only logged, leaving the show without a
            // next alarm.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            new Date(triggerAt).toString();
        } catch (Exception e) {
            Log.e(TAG, "scheduleExact(): showId=" + currentRequestCode
                            + " ÉCHEC setExactAndAllowWhileIdle", e);
        }
    }

    // ── Notification ──────────────────────────────────────────────────────────

    /**
     * Affiche la notification d'un rappel (appelé à la réception de l'alarme).
     */
    public static void showReminderNotification(Context context, ReminderItem reminder) {
        // When the "shows" category is filtered out, nothing is posted, but ReminderRunnable still
        // rearms the alarm afterwards.
        if (!NotificationFilter.isNotificationAllowed(context, "shows")) return;

        createReminderChannel(context);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("open_show_id",    reminder.showId);
        intent.putExtra("open_show_title", reminder.title);
        // The back stack comes from the activity's declared parents. The show id as request code
        // gives each show its own PendingIntent, so clicks do not share extras.
        PendingIntent pi = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(reminder.showId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String text = context.getString(
                R.string.reminder_text, reminder.title, reminder.advanceMinutes);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminders");
        builder.setSmallIcon(R.drawable.ic_notifem);
        builder.setContentTitle(context.getString(R.string.reminder_title));
        builder.setContentText(text);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);

        // ── Image de l'émission (si URL disponible) ────────────────────────
        String imgUrl = reminder.showImage;
        if (imgUrl != null && !imgUrl.isEmpty()) {
            // Bare file names are prefixed with the storage base URL; values starting with "http"
            // are used as is, and an empty value means no image.
            if (!imgUrl.startsWith("http")) imgUrl = "https://media.example/storage//storage/shows/" + imgUrl;
        } else {
            imgUrl = null;
        }

        Bitmap bmp = null;
        com.bumptech.glide.request.FutureTarget<Bitmap> target = null;
        if (imgUrl != null) {
            try {
                com.bumptech.glide.RequestBuilder<Bitmap> request =
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(imgUrl);
                target = request.submit();
                // Blocks for up to 5 seconds, so callers must be off the main thread, as
                // ReminderRunnable is. A failure or timeout leaves bmp null and selects the text
                // style.
                bmp = target.get(5, TimeUnit.SECONDS);
            } catch (Exception ignored) {}
        }

        if (bmp != null) {
            // Grande image en dépliant (BigPictureStyle) + miniature large
            builder.setLargeIcon(bmp);
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bmp);
            // Clearing the large icon in the expanded view keeps the image from showing twice when
            // the notification is opened.
            style.bigLargeIcon((Bitmap) null);
            style.setSummaryText(text);
            builder.setStyle(style);
        } else {
            // Fallback texte long depliant
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(text);
            builder.setStyle(style);
        }

        // ── Affichage ──────────────────────────────────────────────────────
        int notifId = (int) (System.currentTimeMillis() & 0xFFFFFFFL);
        NotificationManagerCompat.from(context).notify(notifId, builder.build());
        // Releases the Glide request only after the notification has been posted with the bitmap.
        if (target != null) Glide.with(context.getApplicationContext()).clear(target);

        // Diagnostic : vérifie si les notifications sont vraiment autorisées par le système
        NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ── Réconciliation automatique périodique ────────────────────────────────

    /**
     * Réconcilie getUserAlerts() au plus toutes les 30 min.
     */
    public static void reconcileIfDue(Context context, int userId) {
        if (userId <= 0) return;
        boolean connected;
        // If the network state cannot be read, the user counts as connected and only the interval
        // decides.
        try { connected = SessionManager.getInstance().connected; } catch (Throwable t) { connected = true; }
        // elapsedRealtime is monotonic, so changing the wall clock neither shortens nor extends
        // the 30-minute wait.
        long now = SystemClock.elapsedRealtime();
        if (!connected || !ParcelHelper.isExpired(
                now, lastReconcileMs, RECONCILE_MIN_INTERVAL_MS)) return;
        // Stamped before the request is sent, so a failed or slow reconciliation still blocks
        // further attempts for the full interval.
        lastReconcileMs = now;
        Context app = context.getApplicationContext();
        // The application context goes to the async callback and the completion task, so no
        // Activity is held while the request runs.
        reconcileWithServer(app, userId, new TaskRunnable2(app, 2));
    }
}
