/*
 * Removes a show's reminder by deleting its database rows and then cancelling the matching alarm
 * broadcast.
 */
package app.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnodor.reminders.AppDatabase;
import com.talnodor.reminders.ReminderReceiver;

public final class CancelReminderTask implements Runnable {
    public final Context context;
    public final int showId;

    public CancelReminderTask(Context context, int showId) {
        this.context = context;
        this.showId = showId;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        // The DAO call runs on the current thread and asserts it is not the main thread, so run
        // must be executed on a worker.
        AppDatabase.getInstance(ctx).reminderDao().deleteByShowId(this.showId);
        // The cancel reaches an alarm only if this PendingIntent matches the one used to set it:
        // the same receiver class and request code showId. Extras are not part of that match.
        Intent intent = new Intent(ctx, ReminderReceiver.class);
        intent.putExtra("showId", this.showId);
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, this.showId,
                intent, 201326592);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService("alarm");
        alarmManager.cancel(pendingIntent);
    }
}
