/*
 * Runs when a scheduled alarm fires. It starts AlarmService in the foreground with the requested
 * stream name, then schedules the next occurrence for the same day from the settings in
 * "alarm_prefs". Playback is started before the day is checked, so a bad or absent day only skips
 * rescheduling.
 */
package com.talnodor.slyradiotv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnodor.fragment.FragmentAlarm;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String stream = intent.getStringExtra("stream");
        int minute, day;

        Intent svcIntent = new Intent(context, AlarmService.class);
        svcIntent.putExtra("stream", stream);
        // startForegroundService obliges the service to call startForeground promptly, which
        // AlarmService does early in onStartCommand.
        context.startForegroundService(svcIntent);

        day = intent.getIntExtra("day", -1);
        // -1 is the default when the extra is absent, so it always fails this range check.
        if (day < 1 || day > 7) return;

        // Replanifier la prochaine occurrence si l'alarme est toujours activée
        try {
            SharedPreferences sp = context.getSharedPreferences("alarm_prefs", 0);
            // The time is read again when the alarm fires, so an edited hour or minute applies to
            // the next occurrence, and a day disabled since scheduling is not rescheduled.
            if (sp.getBoolean("enabled_" + day, false)) {
                final int hour;
                hour = sp.getInt("hour_" + day, 7);
                minute = sp.getInt("min_" + day, 30);
                FragmentAlarm.scheduleAlarm(context, day, hour, minute);
            }
        } catch (Exception e) {
            Log.e("AlarmReceiver", "Failed to reschedule alarm for day " + day, e);
        }
    }
}
