/*
 * When a sleep timer fires, asks PlayerService to stop with "player.SLEEP_STOP" and removes the
 * stored target time from "sleep_prefs". It then sends the local broadcast
 * "ACTION_SLEEP_TIMER_FINISHED", which reaches only in-process receivers.
 */
package com.talnodor.slyradiotv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnodor.player.PlayerService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SleepReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, PlayerService.class);
        serviceIntent.setAction("player.SLEEP_STOP");
        // If the service cannot be started, the error is only logged; clearing the timer and
        // notifying the UI still happen.
        try {
            context.startForegroundService(serviceIntent);
        } catch (Exception e) {
            Log.e("SleepReceiver", "Impossible d'arrêter le service", e);
        }

        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        SharedPreferences sleepPrefs = appContext.getSharedPreferences("sleep_prefs", Context.MODE_PRIVATE);
        // Removing the key leaves no target time stored once the timer has fired.
        sleepPrefs.edit().remove("sleep_target_time").apply();

        Intent updateUIIntent = new Intent("ACTION_SLEEP_TIMER_FINISHED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateUIIntent);
    }
}
