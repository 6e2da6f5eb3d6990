/*
 * Exercises the notification settings screen, reached from settings through its notifications row.
 * It checks the screen against both the station's stored user preferences and the local
 * NotificationFilter. One test flips a category switch and waits for the user's notification_prefs
 * to record 0 and then 1. Another shows that without the POST_NOTIFICATIONS grant a switch will
 * not stay on. A third sets quiet hours around the current time through two time-picker dialogs.
 * open and pick hide the navigation and dialog steps, and prefs reads the stored preferences.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import app.ui3.NotificationFilter;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentNotificationsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Opens settings, taps the notifications row and returns the fragment shown afterwards; settle
     * runs between the click and the lookup so the navigation has taken effect.
     */
    private FragmentNotifications open(MainActivity activity) {
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_notifications).performClick();
        StationRule.settle();
        return (FragmentNotifications) StationRule.shown(activity);
    }

    /**
     * Returns the user's stored notification_prefs, or an empty object when the key is absent, so
     * the await conditions can call has before the first change reaches the station.
     */
    private JsonObject prefs(int user) {
        JsonObject row = station.server.store.byId("users", user);
        return row.has("notification_prefs") ? row.getAsJsonObject("notification_prefs") : new JsonObject();
    }

    /** Job 55: a switch turned off goes to the station and silences its category; on again, it is back. */
    @Test
    public void switchesGoToTheStationAndTheFilter() {
        // The permission is granted before the screen opens; without it the switches stay off, as
        // the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        int user = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        FragmentNotifications notifications = open(activity);
        assertTrue(notifications.se.isChecked());
        assertEquals(activity.getString(R.string.tout_d_sactiver), notifications.btnToggleAll.getText().toString());
        notifications.se.setChecked(false);
        // Checking has first keeps the condition from failing on a missing key before the change
        // has reached the station.
        StationRule.await("the radio switch on the station", () -> prefs(user).has("switch_radio")
                && prefs(user).get("switch_radio").getAsInt() == 0);
        // Turning off the radio switch silences only that category, so promo stays allowed.
        assertFalse(NotificationFilter.isNotificationAllowed(activity, "radio"));
        assertTrue(NotificationFilter.isNotificationAllowed(activity, "promo"));
        assertEquals(activity.getString(R.string.tout_activer), notifications.btnToggleAll.getText().toString());
        notifications.se.setChecked(true);
        StationRule.await("the radio switch back on", () -> prefs(user).get("switch_radio").getAsInt() == 1);
        assertTrue(NotificationFilter.isNotificationAllowed(activity, "radio"));
    }

    /** Without the notification permission the switches show off and cannot be turned on. */
    @Test
    public void noPermissionKeepsTheSwitchesOff() {
        int user = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        FragmentNotifications notifications = open(activity);
        // No permission is granted in this test, so the promo switch starts unchecked.
        assertFalse(notifications.pr.isChecked());
        notifications.pr.setChecked(true);
        StationRule.settle();
        assertFalse(notifications.pr.isChecked());
        // This passes whether switch_promo is absent or stored as 0; only a stored 1 fails it.
        assertFalse(prefs(user).has("switch_promo") && prefs(user).get("switch_promo").getAsInt() == 1);
    }

    /**
     * Quiet hours picked around the present time hold back the editorial, promotion, artist and
     * podcast notifications, not the show reminders.
     */
    @Test
    public void quietHoursHoldBackNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = station.startMain().get();
        FragmentNotifications notifications = open(activity);
        SwitchMaterial quiet = notifications.requireView().findViewById(R.id.switch_quiet);
        TextView range = notifications.requireView().findViewById(R.id.btn_quiet_range);
        assertFalse(range.isEnabled());
        assertTrue(NotificationFilter.isNotificationAllowed(activity, "promo"));
        quiet.setChecked(true);
        assertTrue(range.isEnabled());
        Calendar now = Calendar.getInstance();
        // Worked example: at 14:30, minutes is 870, so start is (870+1440-60)%1440 = 810 (13:30)
        // and end is 930 (15:30). At 00:20, minutes is 20, so start wraps to 1400 (23:20) and end
        // is 80 (01:20). Adding 1440 before subtracting keeps the remainder non-negative.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = (minutes + 1440 - 60) % 1440, end = (minutes + 60) % 1440;
        // One click on the range opens the start picker, and after it is confirmed the end picker
        // is expected as the next dialog, hence two pick calls.
        range.performClick();
        pick(start);
        pick(end);
        assertEquals(activity.getString(R.string.quiet_hours_range,
                String.format(Locale.ROOT, "%02d:%02d", start / 60, start % 60),
                String.format(Locale.ROOT, "%02d:%02d", end / 60, end % 60)), range.getText().toString());
        assertFalse(NotificationFilter.isNotificationAllowed(activity, "promo"));
        assertFalse(NotificationFilter.isNotificationAllowed(activity, "news"));
        // Show reminders ("shows") pass during quiet hours, while promo and news are held back.
        assertTrue(NotificationFilter.isNotificationAllowed(activity, "shows"));
        quiet.setChecked(false);
        assertTrue(NotificationFilter.isNotificationAllowed(activity, "promo"));
    }

    /**
     * Sets the newest TimePickerDialog to a minute of the day, split into hour and minute, and
     * confirms it with the positive button; for example 810 picks 13:30.
     */
    private static void pick(int minutes) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(minutes / 60, minutes % 60);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StationRule.settle();
    }
}
