/*
 * Reacts to time-zone change, clock set, boot completion and app replacement by handing a
 * BackgroundTask to a background thread; other or null actions are ignored.
 */
package com.talnodor.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.BackgroundTask;

public class BootReceiver extends BroadcastReceiver {
    /**
     * One thread is shared by all these broadcasts, so tasks from quick successive broadcasts run
     * one after another in order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        intent.getAction();
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "android.intent.action.TIMEZONE_CHANGED":
                case "android.intent.action.TIME_SET":
                case "android.intent.action.BOOT_COMPLETED":
                case "android.intent.action.MY_PACKAGE_REPLACED":
                    // The application context stays valid after onReceive returns, unlike the
                    // context passed in.
                    Context applicationContext = context.getApplicationContext();
                    // goAsync keeps the broadcast open after onReceive returns until finish is
                    // called on this PendingResult, which is handed to the task.
                    PendingResult pendingResult = goAsync();
                    executor.execute(new BackgroundTask(2, applicationContext, pendingResult));
                    return;
                default:
                    return;
            }
        }
    }
}
