/*
 * WorkManager worker that reads every enabled reminder from the database and schedules an exact
 * alarm for each through ReminderScheduler. Without the exact-alarm permission it schedules
 * nothing but still reports success; any exception asks WorkManager to retry.
 */
package com.talnodor.reminders;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.reminders.ReminderItem;
import app.reminders.ReminderScheduler;

import java.util.ArrayList;

public class ReminderRearmWorker extends Worker {
    public ReminderRearmWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        try {
            // Reminders are read before the permission check, so a database failure leads to a
            // retry even when no alarm could be set.
            ArrayList list = AppDatabase.getInstance(context).reminderDao().getEnabled();
            if (!ReminderScheduler.hasExactAlarmPermission(context)) {
                // Returning success rather than retry keeps WorkManager from rerunning the work
                // while permission is missing.
                return new ListenableWorker.Result.Success();
            }
            int size = list.size();
            int i = 0;
            // An exception on one reminder stops the loop; the retry then schedules every reminder
            // again from the first.
            while (i < size) {
                Object item = list.get(i);
                i++;
                ReminderScheduler.scheduleExact2(context, (ReminderItem) item);
            }
            return new ListenableWorker.Result.Success();
        } catch (Exception e) {
            return ListenableWorker.Result.retry();
        }
    }
}
