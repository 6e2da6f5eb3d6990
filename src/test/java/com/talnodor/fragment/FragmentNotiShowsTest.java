/*
 * Checks the alerts list end to end. A reminder row is stored in the station's alerts table for
 * the signed-in user, and it must reach the list and get an alarm carrying its show id. When
 * deleted, it must vanish from the list, from the local reminder database and from the alarm
 * manager. The screen is reached by opening the notifications screen and following its view-alerts
 * button, and the fragment shown next is inspected.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.reminders.ReminderScheduler;

import com.google.gson.JsonObject;
import com.talnodor.reminders.AppDatabase;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentNotiShowsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Job 35: the alerts screen takes the listener's reminders from the station, arms them and
     * lists them; a deleted one is removed with its alarm.
     */
    @Test
    public void listsTheStationsRemindersAndDeletesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Exact alarms are allowed before the activity starts, so the reminder's alarm is expected
        // among the shadow alarm manager's scheduled alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        int user = station.signIn("camille@mail.example");
        JsonObject alert = new JsonObject();
        alert.addProperty("user_id", user);
        alert.addProperty("show_id", 3);
        alert.addProperty("time_before", 30);
        station.server.store.insert("alerts", alert);

        MainActivity activity = station.startMain().get();
        FragmentNotifications notifications = (FragmentNotifications) StationRule.open(activity, R.id.fragmentNotifications, null);
        notifications.btnViewAlerts.performClick();
        StationRule.settle();
        FragmentNotiShows alerts = (FragmentNotiShows) StationRule.shown(activity);
        StationRule.await("the reminders", () -> alerts.adapter.getItemCount() == 1);
        View row = FragmentAllDedicacesTest.row(alerts.alertsList, 0);
        assertEquals("Cinéma & Co", ((TextView) row.findViewById(R.id.show_name)).getText().toString());
        assertEquals("Samedi à 11:00 · rappel 30 min avant", ((TextView) row.findViewById(R.id.time_before)).getText().toString());
        // Filtering on the showId extra keeps any other scheduled alarms out of the count; an
        // alarm without the extra reads as 0, which never matches 3.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().stream().filter(a -> a.operation != null
                && shadowOf(a.operation).getSavedIntent().getIntExtra("showId", 0) == 3).count());

        row.findViewById(R.id.btn_delete_alert).performClick();
        // Deleting goes through a confirmation dialog, and only its confirm button removes the
        // reminder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_delete).performClick();
        StationRule.settle();
        assertEquals(0, alerts.adapter.getItemCount());
        assertEquals(View.VISIBLE, alerts.emptyStateView.getVisibility());
        // Waiting for an empty task on the reminder executor gives deletion work queued there a
        // chance to finish before the database is queried. The query itself also runs on that
        // executor.
        ReminderScheduler.executor.submit(() -> { }).get();
        assertTrue(ReminderScheduler.executor.submit(() -> AppDatabase.getInstance(app).reminderDao().findByShowId(3) == null).get());
        assertTrue(alarms.getScheduledAlarms().stream().noneMatch(a -> a.operation != null
                && shadowOf(a.operation).getSavedIntent().getIntExtra("showId", 0) == 3));
    }
}
