/*
 * Robolectric tests of the sleep timer sheet and the alarm it schedules through AlarmManager, read
 * back via ShadowAlarmManager. A quick duration button schedules an alarm aimed at SleepReceiver
 * and shows a countdown on the player. Firing that alarm must start PlayerService with a
 * "player.SLEEP_STOP" action and hide the countdown. The sheet is reached either from the player's
 * sleep icon or from a bottom navigation slot that the station config points at it. While a timer
 * runs, the sheet offers keep and stop buttons.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SleepReceiver;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerSheetTest {
    @Rule public StationRule station = new StationRule();

    @Before
    public void setUp() {
        // Every test allows exact alarms up front, so the scheduling checked here is the path
        // taken when the platform permits them.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** The player's sleep icon opens the sheet, as a signed-in listener sees it. */
    private static SleepTimerSheet openSheet(MainActivity activity) {
        activity.findViewById(R.id.iv_music_sleepTime).performClick();
        StationRule.settle();
        return (SleepTimerSheet) activity.getSupportFragmentManager().findFragmentByTag("sleepTimer");
    }

    /**
     * Job 18: a quick duration sets the alarm and the player's countdown; when it goes off the
     * receiver stops the player service and the countdown goes away.
     */
    @Test
    public void quickTimerStopsThePlayerWhenItGoesOff() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        // This is the time before the click. Together with the time read after it, it brackets the
        // trigger: 30 minutes is 1 800 000 ms, so the trigger must lie between before + 1 800 000
        // and now + 1 800 000.
        long before = System.currentTimeMillis();
        // btn_sleep_quick_2 gives 30 minutes, as the trigger window below requires.
        openSheet(activity).requireView().findViewById(R.id.btn_sleep_quick_2).performClick();
        StationRule.settle();

        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 30 * 60_000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30 * 60_000L);
        // The alarm's PendingIntent must target SleepReceiver; the shadow keeps the intent the
        // PendingIntent was built with.
        assertEquals(SleepReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        TextView countdown = activity.findViewById(R.id.tv_music_sleepTime);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Either 30:00 or 29:5x passes, since a few seconds can go by between scheduling and this
        // read. The text itself is the failure message.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("(29:5\\d|30:00)"));
        // The start is reported once, not on each tick of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        StationRule.settle();
        // StationStore.str reads each event's action field. The count is taken after settle, so a
        // report queued by any of the two minutes of ticks would already be stored.
        assertEquals(1, station.server.store.rows("events", e -> "sleep_timer_start".equals(StationStore.str(e, "action"))).size());

        // fireAlarm delivers the alarm's PendingIntent as if its time had come, without waiting
        // the 30 minutes.
        shadowOf(alarms).fireAlarm(alarm);
        StationRule.settle();
        // Searches every service started so far for the stop action, so earlier starts do not
        // matter. get() throws if none was started.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> "player.SLEEP_STOP".equals(i.getAction())).findFirst().get();
        assertEquals("com.talnodor.player.PlayerService", stop.getComponent().getClassName());
        assertEquals(View.GONE, countdown.getVisibility());
    }

    /** A bottom slot the station points at the sleep timer opens the sheet, whose durations set the alarm. */
    @Test
    public void bottomSlotOpensAWorkingSheet() {
        // Rewrites the bottom_nav slot at position 4 in the server's store before the app fetches
        // it, pointing that slot at the sleep timer.
        JsonObject slot = station.server.store.first("bottom_nav", i -> StationStore.num(i, "position") == 4);
        slot.addProperty("destination_key", "SLEEPTIMER");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserPreferences", 0);
        // The splash activity fetches the bottom bar config and caches it in preferences. The test
        // waits for the cache key, then tears the splash down before MainActivity starts.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StationRule.await("the shell's config", () -> prefs.contains("bottom_nav_config_cache"));
        splash.pause().stop().destroy();

        MainActivity activity = station.startMain().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.fragmentSocial);
        StationRule.settle();
        SleepTimerSheet sheet = (SleepTimerSheet) activity.getSupportFragmentManager().findFragmentByTag("SleepTimerSheet");
        sheet.requireView().findViewById(R.id.btn_sleep_quick_1).performClick();
        StationRule.settle();
        // One scheduled alarm shows that the sheet opened this way sets the timer too.
        assertEquals(1, shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    /** While a timer runs the sheet asks to stop it: "keep" leaves the alarm, "stop" cancels it. */
    @Test
    public void runningTimerCanBeKeptOrStopped() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        openSheet(activity).requireView().findViewById(R.id.btn_sleep_quick_1).performClick();
        StationRule.settle();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);

        // Opening the sheet while the alarm is pending shows the keep button; keep must leave
        // exactly one alarm.
        openSheet(activity).requireView().findViewById(R.id.btn_keep_timer).performClick();
        StationRule.settle();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Stop must cancel the alarm and hide the player's countdown.
        openSheet(activity).requireView().findViewById(R.id.btn_stop_timer_confirm).performClick();
        StationRule.settle();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_music_sleepTime).getVisibility());
        // After stopping, a new opening shows the quick durations again, checked by the button
        // being found.
        assertTrue(openSheet(activity).requireView().findViewById(R.id.btn_sleep_quick_1) != null);
    }
}
