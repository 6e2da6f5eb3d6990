/*
 * Receives reminder alarms: reads the showId extra and, for a positive id, runs a ReminderRunnable
 * on a shared single background thread; a null intent or a missing id does nothing.
 */
package com.talnodor.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminders.ReminderRunnable;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReminderReceiver extends BroadcastReceiver {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Objects.toString(intent);
        if (intent != null) {
            // -1 is returned when the extra is absent, so the showId > 0 check rejects missing and
            // non-positive ids alike.
            int showId = intent.getIntExtra("showId", -1);
            if (showId > 0) {
                // goAsync holds the broadcast open until finish is called on the PendingResult
                // passed to the runnable.
                PendingResult pendingResult = goAsync();
                executor.execute(new ReminderRunnable(context, showId, pendingResult));
                return;
            }
        }
    }
}
