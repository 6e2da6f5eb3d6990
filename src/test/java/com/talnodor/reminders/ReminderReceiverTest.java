/*
 * Tests weekly show reminders from end to end. Setting one from a show's details screen stores a
 * row, arms an exact alarm and posts an alert to the station, and firing the alarm posts a
 * notification whose tap reopens the show. A second test stores reminders through the DAO. It
 * checks that the boot broadcast and the rearm worker arm alarms only for enabled reminders, and
 * only when exact alarms are allowed. Alarms are matched by the show id in their saved intent.
 */
package com.talnodor.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import app.reminders.ReminderItem;
import app.reminders.ReminderScheduler;

import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Job 35: a reminder set on a show is kept, armed as a weekly exact alarm and sent to the
     * station; when the alarm goes off the notification opens the show.
     */
    @Test
    public void aReminderNotifiesAndOpensTheShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both grants are set before any screen starts, so the reminder can be armed and its
        // notification shown.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        int user = station.signIn("camille@mail.example");
        StationRule.loadSettings();
        ActivityController<MainActivity> main = station.startMain();
        MainActivity activity = main.get();
        FragmentShowsDetails details = com.talnodor.fragment.FragmentShowsDetailsTest.openShow(activity, 2);
        details.reminderButton.performClick();
        // Picks the 15-minute option of the reminder dialog; the advanceMinutes of 15 checked
        // below comes from this choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_15min).performClick();
        // The station's alert is sent in the background, so the test polls the server's alerts
        // table for a row of this user and show 2.
        StationRule.await("the station's alert", () -> !station.server.store.rows("alerts",
                a -> a.get("user_id").getAsInt() == user && a.get("show_id").getAsInt() == 2).isEmpty());
        // The DAO read runs on the scheduler's executor rather than the main thread, and get
        // blocks until the row is back.
        ReminderItem reminder = ReminderScheduler.executor.submit(() -> AppDatabase.getInstance(app).reminderDao().findByShowId(2)).get();
        assertEquals(Calendar.WEDNESDAY, reminder.dayOfWeek);
        assertEquals(15, reminder.advanceMinutes);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Of all scheduled alarms, keeps the first whose saved intent targets ReminderReceiver;
        // get fails the test when there is none.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream().filter(a -> a.operation != null
                && ReminderReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).findFirst().get();
        assertEquals(2, shadowOf(alarm.operation).getSavedIntent().getIntExtra("showId", 0));
        // The trigger time must equal the scheduler's own computation for the arguments Wednesday,
        // 20, 0 and 15, rather than a fixed clock time.
        assertEquals(ReminderScheduler.computeNextAlarmMillis(Calendar.WEDNESDAY, 20, 0, 15), alarm.getTriggerAtMs());

        // The alarm goes off: the receiver shows the reminder on its channel.
        alarm.operation.send();
        StationRule.await("the reminder", () -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        Notification notification = shown.get(0);
        assertEquals("reminders", notification.getChannelId());
        assertEquals("Rap Lyonnais commence dans 15 minutes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Its tap opens the show's details in the app.
        Intent open = shadowOf(notification.contentIntent).getSavedIntents()[shadowOf(notification.contentIntent).getSavedIntents().length - 1];
        // Moves to the home screen first, so reaching FragmentShowsDetails afterwards can only
        // come from the notification's intent.
        StationRule.open(activity, R.id.homeFragment, null);
        // The tap is played as a new intent to the running MainActivity. It is taken as the last
        // of the intents the notification's PendingIntent saved.
        main.newIntent(open);
        StationRule.settle();
        assertTrue(StationRule.shown(activity) instanceof FragmentShowsDetails);
        assertEquals(2, ((FragmentShowsDetails) StationRule.shown(activity)).showId);
    }

    /**
     * Stores a Monday reminder at 7 o'clock with a 5-minute advance for the show, enabled or not,
     * and waits for the insert on the scheduler's executor.
     */
    private static ReminderItem keep(Application app, int showId, boolean enabled) throws Exception {
        ReminderItem reminder = new ReminderItem();
        reminder.showId = showId;
        reminder.title = "Le Réveil Sly";
        reminder.dayOfWeek = Calendar.MONDAY;
        reminder.startHour24 = 7;
        reminder.advanceMinutes = 5;
        reminder.enabled = enabled;
        ReminderScheduler.executor.submit(() -> AppDatabase.getInstance(app).reminderDao().insert(reminder)).get();
        return reminder;
    }

    /**
     * Counts scheduled alarms whose saved intent carries this showId extra. The extra defaults to
     * 0, so a show id of 0 would also count alarms without the extra.
     */
    private static long armed(Application app, int showId) {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().filter(a -> a.operation != null
                && shadowOf(a.operation).getSavedIntent().getIntExtra("showId", 0) == showId).count();
    }

    /** After a reboot, and each day through WorkManager, the kept reminders are armed again; without the exact-alarm grant the worker arms none. */
    @Test
    public void rebootAndTheDailyWorkerRearmTheReminders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        keep(app, 1, true);
        // The boot broadcast is limited to the app's package, so only the app's own receivers get
        // it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        StationRule.settle();
        // An empty task submitted to the boot receiver's executor and waited on acts as a barrier
        // before the alarms are counted.
        BootReceiver.executor.submit(() -> { }).get();
        assertEquals(1, armed(app, 1));

        keep(app, 3, true);
        keep(app, 2, false);
        // Show 3 is enabled and show 2 is disabled; with exact alarms refused, the worker must
        // still report success but arm nothing.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ReminderRearmWorker worker = TestListenableWorkerBuilder.from(app, ReminderRearmWorker.class).build();
        // doWork runs on its own thread, away from the main looper, and the same worker instance
        // runs twice.
        ExecutorService work = Executors.newSingleThreadExecutor();
        assertTrue(work.submit(worker::doWork).get() instanceof ListenableWorker.Result.Success);
        assertEquals(0, armed(app, 3));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertTrue(work.submit(worker::doWork).get() instanceof ListenableWorker.Result.Success);
        // Once the grant is back, the rerun arms the enabled show 3 and still skips the disabled
        // show 2.
        assertEquals(1, armed(app, 3));
        assertEquals(0, armed(app, 2));
        work.shutdown();
    }
}
