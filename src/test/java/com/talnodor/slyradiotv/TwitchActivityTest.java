/*
 * Robolectric tests of the live TV flow, run against the test station server held by StationRule.
 * The main screen's TV icon reads the station's live flag from the server's store. When the flag
 * says live, it starts TwitchActivity, which sends STOP to the player service and loads the Twitch
 * embed; back sends PLAY with the stream URL. Started activities and services are queues shared
 * across a test, so each test drains or clears them before asserting on the next entry.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.talnodor.slywebradio.R;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class TwitchActivityTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The station's live TV flag (storage/live/islivetv.txt). */
    static void liveTv(StationRule station, String text) {
        // The flag is stored as a text file keyed "live/islivetv.txt". The first test writes "1\n"
        // and gets the Twitch screen; the off-air test writes nothing and gets the off-air toast.
        station.server.store.files.put("live/islivetv.txt",
                new StationStore.StoredFile(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"));
    }

    /** Waits for the next started activity of this class, skipping other starts. */
    static Intent awaitActivity(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only capture effectively final locals; it
        // carries the match out of the wait.
        Intent[] found = new Intent[1];
        StationRule.await(type.getSimpleName(), () -> {
            Intent next;
            // Each call pops one intent, so starts of other classes are consumed and lost; the
            // condition is false once the queue empties without a match.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }


    /**
     * Job 22: when the station is live, the player's TV icon opens the Twitch screen, which stops
     * the radio and plays the station's channel in the embedded player; back resumes the stream.
     */
    @Test
    public void tvIconOpensTheLiveOnTwitchAndBackResumesTheRadio() {
        StationRule.loadSettings();
        station.signIn("camille@mail.example");
        // The trailing newline is part of the stored text, and the screen still treats it as live.
        liveTv(station, "1\n");
        MainActivity main = station.startMain().get();
        main.findViewById(R.id.iv_music_tv).performClick();
        Intent open = awaitActivity(TwitchActivity.class);

        // Cleared so that the STOP found next comes from TwitchActivity's setup, not from the main
        // screen.
        shadowOf(app).clearStartedServices();
        // Robolectric does not launch the started activity itself, so it is built here from the
        // captured intent.
        TwitchActivity tv = Robolectric.buildActivity(TwitchActivity.class, open).setup().get();
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.STOP"));
        String embed = shadowOf(tv.webView).getLastLoadedUrl();
        // The embed carries the channel as its first query parameter, with more parameters after
        // the "&".
        assertTrue(embed, embed.startsWith("https://player.twitch.tv/?channel=slywebradio&"));

        tv.getOnBackPressedDispatcher().onBackPressed();
        // The resumed stream's URL travels in the "extra_url" extra of the PLAY intent.
        assertEquals("https://stream.radio.example/live.mp3", StationRule.nextServiceIntent("com.talnodor.action.PLAY").getStringExtra("extra_url"));
        assertTrue(tv.isFinishing());
    }

    /**
     * The live check: off the air only tells the listener; a station that cannot be reached
     * tells the check failed. Neither opens a live screen.
     */
    @Test
    public void offTheAirOrUnreachableOpensNoLiveScreen() {
        MainActivity main = station.startMain().get();
        main.findViewById(R.id.iv_music_tv).performClick();
        StationRule.await("the off-air toast", () -> main.getString(R.string.live_tv_offline).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedTvScreen());

        // With the server stopped, the next check cannot reach it, so the failure toast replaces
        // the off-air one.
        station.server.stop();
        main.findViewById(R.id.iv_music_tv).performClick();
        StationRule.await("the failure toast", () -> main.getString(R.string.live_check_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedTvScreen());
    }

    /**
     * Drains every started activity and returns the first one for either live screen, Twitch or
     * YouTube; it returns null when none was started.
     */
    private static Intent startedTvScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.equals(TwitchActivity.class.getName()) || name.equals(app.ui3.YouTubeTvActivity.class.getName())) return next;
        }
        return null;
    }

    /** With the Twitch app installed, the channel opens there; with no channel, the radio goes on. */
    @Test
    public void twitchAppOpensTheChannelAndNoChannelResumesTheRadio() {
        // Mode 0 is Context.MODE_PRIVATE; TwitchActivity reads the channel from "twitch_url" in
        // these preferences.
        android.content.SharedPreferences prefs = app.getSharedPreferences("UserPreferences", 0);
        prefs.edit().putString("twitch_url", "https://www.twitch.tv/slywebradio").commit();
        PackageInfo twitch = new PackageInfo();
        twitch.packageName = "tv.twitch.android.app";
        // Registering the package with the shadow package manager makes the Twitch app appear
        // installed, so the screen hands off to it.
        shadowOf(app.getPackageManager()).installPackage(twitch);
        ActivityController<TwitchActivity> tv = StationRule.start(TwitchActivity.class);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("twitch://stream/slywebradio", opened.getDataString());
        assertTrue(tv.get().isFinishing());

        prefs.edit().putString("twitch_url", "").commit();
        // Cleared so that the PLAY checked below comes from this second start.
        shadowOf(app).clearStartedServices();
        TwitchActivity none = StationRule.start(TwitchActivity.class).get();
        assertEquals(app.getString(R.string.aucune_chaine_twitch_configur_e), ShadowToast.getTextOfLatestToast());
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.PLAY"));
        assertTrue(none.isFinishing());
    }
}
