/*
 * Handles one fired reminder alarm on a worker thread. It loads the reminder by show id, posts its
 * notification when allowed, and arms next week's alarm. Every path ends by finishing the
 * broadcast's PendingResult.
 */
package app.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talnodor.reminders.AppDatabase;
import com.talnodor.reminders.ReminderReceiver;

import java.util.concurrent.ExecutorService;

/**
 * Traite une alarme de rappel hors du thread principal :
 *   1. lit le rappel dans Room
 *   2. affiche la notification si l'autorisation est accordée
 *   3. reprogramme l'alarme pour la semaine suivante
 */
public final class ReminderRunnable implements Runnable {
    public final Context context;
    public final int showId;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReminderRunnable(Context context, int showId, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.showId = showId;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        Context context = this.context;
        int showId = this.showId;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        ExecutorService executor = ReminderReceiver.executor;
        try {
            Context appContext = context.getApplicationContext();
            ReminderItem reminder = AppDatabase.getInstance(appContext).reminderDao().findByShowId(showId);
            // A deleted or disabled reminder returns without rescheduling, so its weekly alarm
            // chain ends here.
            if (reminder == null || !reminder.enabled) {
                return;
            }
            // On API 33 and above, a missing POST_NOTIFICATIONS grant skips only the notification.
            // The alarm is still rearmed, so reminders resume once the grant is given.
            if (Build.VERSION.SDK_INT >= 33
                    && ContextCompat.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS")
                            != PackageManager.PERMISSION_GRANTED) {
                ReminderScheduler.scheduleExact2(appContext, reminder);
                return;
            }
            ReminderScheduler.showReminderNotification(appContext, reminder);
            ReminderScheduler.scheduleExact2(appContext, reminder);
        } catch (Exception e) {
            Log.e("ReminderDebug", "ReminderReceiver.onReceive(): exception", e);
        } finally {
            // Done in finally so the broadcast is released exactly once, whether the method
            // returns early, succeeds or throws.
            pendingResult.finish();
        }
    }
}
