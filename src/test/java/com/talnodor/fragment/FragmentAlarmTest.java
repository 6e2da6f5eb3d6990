/*
 * Tests the alarm clock from the drawer's alarm page through to playback. wednesdayWithZen loads
 * the settings, opens the page, picks the second stream in the day's stream dialog and switches
 * Wednesday on. The tests then read what was handed to AlarmManager through Robolectric's shadow,
 * fire it, and start AlarmService by hand with the intent that was started. setUp allows exact
 * alarms and makes any media source playable, so scheduling and MediaPlayer calls succeed under
 * Robolectric.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.talnodor.slyradiotv.AlarmBootReceiver;
import com.talnodor.slyradiotv.AlarmService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FragmentAlarmTest {
    @Rule public StationRule station = new StationRule();

    /**
     * The Robolectric application, used for system services, started services and the boot
     * receiver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Re-read from the activity in wednesdayWithZen and from the app after a reset, before the
     * shadow queries that follow.
     */
    private AlarmManager alarms;

    @Before
    public void setUp() {
        alarms = app.getSystemService(AlarmManager.class);
        // Makes the check for permission to schedule exact alarms pass, so exact alarms can be
        // set.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Any source "plays": the stream URL or the fallback sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Wednesday's row, with its alarm switched on and "Sly Zen" chosen. */
    private FragmentAlarm wednesdayWithZen() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        FragmentAlarm alarm = (FragmentAlarm) FragmentSettingsTest.drawer(activity, R.id.fragmentAlarm);
        RecyclerView days = alarm.requireView().findViewById(R.id.recyclerAlarms);
        // Rows start at position 0, so position 2 is Wednesday; getDayName below takes 3 for the
        // same day.
        View wednesday = FragmentAllDedicacesTest.row(days, 2);
        wednesday.findViewById(R.id.btnStream).performClick();
        // The stream button opens a dialog; its second row is the stream the tests later expect as
        // "Sly Zen".
        RecyclerView streams = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_streams);
        FragmentAllDedicacesTest.row(streams, 1).performClick();
        // Settles so the stream choice is applied before the switch turns the alarm on.
        StationRule.settle();
        ((MaterialSwitch) FragmentAllDedicacesTest.row(days, 2).findViewById(R.id.switchDay)).setChecked(true);
        // alarms is re-read from the activity before the scheduled alarms are checked.
        alarms = activity.getSystemService(AlarmManager.class);
        return alarm;
    }

    /**
     * Job 56: Wednesday's alarm goes into AlarmManager for Wednesday 07:30; when it goes off the
     * receiver starts the alarm service, which plays the chosen stream, and sets next week's.
     */
    @Test
    public void wakesUpWithTheChosenStream() {
        FragmentAlarm alarm = wednesdayWithZen();
        // The expected summary is built from the same string, day name and formatTime at 7:30 that
        // the page uses.
        assertEquals(alarm.getString(R.string.le_jour_a_heure, alarm.getDayName(3), FragmentAlarm.formatTime(alarm.requireContext(), 7, 30)),
                alarm.nextAlarmInfo.getText().toString());
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must be the next Wednesday 07:30 still ahead of now, not a past one.
        assertTrue(scheduled.getTriggerAtMs() > System.currentTimeMillis());

        // Firing runs the alarm's PendingIntent, whose receiver starts AlarmService with the
        // stream name.
        shadowOf(alarms).fireAlarm(scheduled);
        StationRule.settle();
        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> AlarmService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        assertEquals("Sly Zen", start.getStringExtra("stream"));
        // Still one alarm after firing: next week's Wednesday has taken the place of the fired
        // one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Robolectric only records started services, so the service is built by hand from the
        // started intent and given one start command.
        AlarmService service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1).get();
        StationRule.settle();
        // The Zen stream's URL must be the player's data source, compared as a Robolectric
        // DataSource.
        assertEquals(DataSource.toDataSource("https://stream.radio.example/zen.mp3"), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
        // The service must have posted a foreground notification while it plays.
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
    }

    /** Switched off, the day's alarm leaves AlarmManager; after a restart the boot receiver sets the enabled days again. */
    @Test
    public void offAndAfterBoot() {
        FragmentAlarm alarm = wednesdayWithZen();
        RecyclerView days = alarm.requireView().findViewById(R.id.recyclerAlarms);
        ((MaterialSwitch) FragmentAllDedicacesTest.row(days, 4).findViewById(R.id.switchDay)).setChecked(true);
        // Friday, row 4, adds its own alarm next to Wednesday's, two in all; switching it off
        // cancels Friday's alone.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        ((MaterialSwitch) FragmentAllDedicacesTest.row(days, 4).findViewById(R.id.switchDay)).setChecked(false);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // reset clears the shadow's alarms and settings, much as a reboot clears alarms, so the
        // exact-alarm flag is set again.
        ShadowAlarmManager.reset();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = app.getSystemService(AlarmManager.class);
        // The boot receiver sets alarms again from saved settings: only Wednesday is still on, so
        // there is one alarm, and its saved intent carries the Sly Zen stream.
        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("Sly Zen", shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("stream"));
    }

    /** Without internet, the alarm service loops the local alarm sound at full alarm volume. */
    @Test
    public void offlinePlaysTheLocalSound() {
        StationRule.loadSettings();
        // The network is there but reaches no internet.
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        // An empty NetworkCapabilities has no internet capability, so the active network counts as
        // offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        // Started directly with a stream name, without an alarm firing first.
        AlarmService service = Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class).putExtra("stream", "Sly Web Radio"))
                .create().startCommand(0, 1).get();
        StationRule.settle();
        // fallbackStarted shows the service took the local-sound path.
        assertTrue(service.fallbackStarted);
        MediaPlayer player = service.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        android.media.AudioManager audio = app.getSystemService(android.media.AudioManager.class);
        // The alarm stream's volume must have been raised to its maximum.
        assertEquals(audio.getStreamMaxVolume(android.media.AudioManager.STREAM_ALARM), audio.getStreamVolume(android.media.AudioManager.STREAM_ALARM));
    }
}
