/*
 * Signs in as admin, opens the notification-settings page and turns one switch off, then goes to
 * home and reopens the page to check that the change comes back. The initializing flag is awaited
 * on both visits, so switch states are read only once the stored values have been applied.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentAdminNotificationSettingsTest {
    @Rule public StationRule station = new StationRule();

    /** Job 74: each switch says what it is for; one turned off is saved on the server and comes back off on the next visit. */
    @Test
    public void savesTheSwitchesForTheNextVisit() {
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        FragmentAdminNotificationSettings settings = (FragmentAdminNotificationSettings)
                StationRule.open(activity, R.id.fragmentAdminNotificationSettings, null);
        StationRule.await("the stored switches", () -> !settings.initializing);
        // Each switch must carry a label before any state is checked.
        FragmentAddContentTest.assertNamed(settings.requireView());
        assertTrue(settings.commentsSwitch.isChecked() && settings.requestsSwitch.isChecked());
        // Turning comments off is the only change; the requests and dedications switches are
        // checked as still on at the next visit.
        settings.commentsSwitch.setChecked(false);
        StationRule.settle();

        // Opening home first means the second visit opens the page again, so its switch states are
        // read as fetched at that open.
        StationRule.open(activity, R.id.homeFragment, null);
        FragmentAdminNotificationSettings again = (FragmentAdminNotificationSettings)
                StationRule.open(activity, R.id.fragmentAdminNotificationSettings, null);
        StationRule.await("the stored switches", () -> !again.initializing);
        assertFalse(again.commentsSwitch.isChecked());
        assertTrue(again.requestsSwitch.isChecked() && again.dedicationsSwitch.isChecked());
    }
}
