/*
 * Schedules and cancels exact alarms that start SystemAlarmService with a delay-met action for one
 * piece of work, identified by its WorkGenerationalId. scheduleAlarm looks up or allocates a
 * system id in the WorkDatabase and uses it as the PendingIntent request code. cancelAlarm
 * rebuilds the same intent with that id so it matches the alarm already set. Rescheduling work
 * that already has an id always cancels the old alarm before setting the new trigger time.
 */
package app.work;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.SystemAlarmService;

import app.ui2.MultiCallback;

import kotlinutil.KotlinUtils;

import sharing.TransactionRunnable;

import workcore.EventBus;

import workmodel.SystemIdInfo;
import workmodel.SystemIdInfoDao;
import workmodel.WorkGenerationalId;

public final class AlarmScheduler {
    public static final int NO_FLAGS = 0;

    public static final class ExactAlarmHelper {
        /**
         * Every exact alarm goes through this one call, and the type value is passed unchanged to
         * AlarmManager.setExact.
         */
        public static void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
        }
    }

    static {
        EventBus.createTag("Alarms");
    }

    /**
     * Android matches a PendingIntent by its request code and intent contents. This method must
     * therefore build the intent exactly as scheduleAlarm does, with the same action, extras and
     * systemId, or the cancel finds nothing.
     */
    public static void cancelAlarm(Context context, WorkGenerationalId workGenerationalId, int systemId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        String tag = AlarmIntentHelper.TAG;
        Intent intent = new Intent(context, SystemAlarmService.class);
        intent.setAction("ACTION_DELAY_MET");
        AlarmIntentHelper.putWorkSpec(intent, workGenerationalId);
        PendingIntent service = PendingIntent.getService(context, systemId, intent, 603979776);
        // Nothing is cancelled when getService yields no PendingIntent or the alarm service is
        // unavailable.
        if (service != null && alarmManager != null) {
            EventBus logger = EventBus.get();
            workGenerationalId.toString();
            logger.getClass();
            alarmManager.cancel(service);
        }
    }

    public static void scheduleAlarm(Context context, WorkDatabase workDatabase, WorkGenerationalId workGenerationalId, long triggerAtMillis) {
        SystemIdInfoDao systemIdInfoDao = workDatabase.r();
        // An existing record means this work already owns a system id. That id is reused so the
        // old alarm can be found and replaced.
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workGenerationalId);
        if (systemIdInfo != null) {
            int systemId = systemIdInfo.systemId;
            cancelAlarm(context, workGenerationalId, systemId);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            String tag = AlarmIntentHelper.TAG;
            Intent intent = new Intent(context, SystemAlarmService.class);
            intent.setAction("ACTION_DELAY_MET");
            AlarmIntentHelper.putWorkSpec(intent, workGenerationalId);
            PendingIntent service = PendingIntent.getService(context, systemId, intent, 201326592);
            if (alarmManager != null) {
                ExactAlarmHelper.setExactAlarm(alarmManager, 0, triggerAtMillis, service);
                return;
            }
        } else {
            // With no record yet, a fresh id is read inside a database transaction and checked for
            // null. It is then stored as SystemIdInfo for this work spec and generation, and only
            // after that used as the request code.
            MultiCallback multiCallback = new MultiCallback(workDatabase);
            Object result = workDatabase.m(new TransactionRunnable(multiCallback, 1));
            KotlinUtils.checkExpressionNotNull(result, "workDatabase.runInTransa\u2026ANAGER_ID_KEY)\n        })");
            int systemId = ((Number) result).intValue();
            systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workGenerationalId.workSpecId, workGenerationalId.generation, systemId));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            String tag = AlarmIntentHelper.TAG;
            Intent intent = new Intent(context, SystemAlarmService.class);
            intent.setAction("ACTION_DELAY_MET");
            AlarmIntentHelper.putWorkSpec(intent, workGenerationalId);
            PendingIntent service = PendingIntent.getService(context, systemId, intent, 201326592);
            if (alarmManager != null) {
                ExactAlarmHelper.setExactAlarm(alarmManager, 0, triggerAtMillis, service);
            }
        }
    }
}
