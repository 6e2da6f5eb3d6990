/*
 * After the device boots, re-registers each weekday alarm the user left enabled, reading the saved
 * settings from the "alarm_prefs" preferences and passing each enabled day to
 * FragmentAlarm.scheduleAlarm.
 */
package com.talnodor.slyradiotv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnodor.fragment.FragmentAlarm;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action, or a null intent, is ignored.
        if (intent == null || !"android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("alarm_prefs", 0);

        // Reprogramme chaque jour dont l'alarme est activée
        for (int day = 1; day <= 7; day++) {
            if (sp.getBoolean("enabled_" + day, false)) {
                int hour = sp.getInt("hour_" + day, 7);
                int min  = sp.getInt("min_" + day, 30);

                // A failure for one day is only logged, so the remaining days are still scheduled.
                try {
                    FragmentAlarm.scheduleAlarm(context, day, hour, min); // planifie pour CE jour
                } catch (Exception e) {
                    Log.e("AlarmBootReceiver", "Erreur lors de la programmation du jour " + day, e);
                }
            }
        }
    }
}
