/*
 * Robolectric tests of YouTubeTvActivity, which turns a station's youtube_url_tv into a YouTube
 * embed in a WebView and hands playback back and forth with the radio through service intents.
 * Tests set that link either in the server's settings, loaded with StationRule.loadSettings, or
 * directly in "UserPreferences". They then build the activity and read the WebView's last loaded
 * URL. Stopping and resuming the radio show up as STOP and PLAY actions sent to a service, and a
 * main-looper delay ends the embed.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTvActivityTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Job 22: a station live on YouTube (its youtube_url_tv) opens the YouTube screen from the
     * player's TV icon; it stops the radio, plays the video's embed, and its back button resumes
     * the stream.
     */
    @Test
    public void liveOnYoutubePlaysTheEmbedAndBackResumesTheRadio() {
        JsonObject settings = station.server.store.object("settings");
        settings.addProperty("youtube_url_tv", "https://www.youtube.com/watch?v=Live42abc");
        // Together with youtube_url_tv, a stored "live/islivetv.txt" with body "1" is the state
        // this test treats as live on YouTube.
        station.server.store.files.put("live/islivetv.txt",
                new StationStore.StoredFile("1".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"));
        StationRule.loadSettings();
        station.signIn("camille@mail.example");
        MainActivity main = station.startMain().get();
        main.findViewById(R.id.iv_music_tv).performClick();
        // A one-element array, so the lambda below can store the intent it finds.
        Intent[] open = new Intent[1];
        StationRule.await("the YouTube screen", () -> {
            Intent next;
            // Drains every queued started activity on each poll and keeps the one aimed at
            // YouTubeTvActivity, since other activities may be queued before it.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && YouTubeTvActivity.class.getName().equals(next.getComponent().getClassName())) open[0] = next;
            }
            return open[0] != null;
        });

        // Cleared so the STOP intent found next must come from the new screen.
        shadowOf(app).clearStartedServices();
        // The recorded intent is used to build a real activity, since Robolectric records the
        // start but does not launch it.
        YouTubeTvActivity tv = Robolectric.buildActivity(YouTubeTvActivity.class, open[0]).setup().get();
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.STOP"));
        // Live42abc is the v= value of the watch link, and the embed URL must ask for autoplay.
        assertTrue(shadowOf(tv.webView).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/Live42abc?autoplay=1"));

        tv.findViewById(R.id.btnBack).performClick();
        // The PLAY intent carries the radio stream URL in extra_url.
        assertEquals("https://stream.radio.example/live.mp3", StationRule.nextServiceIntent("com.talnodor.action.PLAY").getStringExtra("extra_url"));
        assertTrue(tv.isFinishing());
    }

    /** A station whose youtube_url_tv carries the embed link encoded in a query plays that video, not the radio. */
    @Test
    public void anEncodedEmbedLinkPlaysItsVideo() {
        // The embed link sits percent-encoded in the u parameter of another address, so the
        // activity has to decode the query to find abcDEF12345.
        station.server.store.object("settings").addProperty("youtube_url_tv",
                "https://x.example/?u=https%3A%2F%2Fwww.youtube.com%2Fembed%2FabcDEF12345");
        StationRule.loadSettings();
        YouTubeTvActivity tv = Robolectric.buildActivity(YouTubeTvActivity.class).setup().get();
        // Finishing here would mean no video was found and the screen returned to the radio.
        assertFalse("the screen fell back to the radio", tv.isFinishing());
        assertTrue(shadowOf(tv.webView).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/abcDEF12345?"));
    }

    /** The embedded video hands back to the radio after six minutes, not before. */
    @Test
    public void embedHandsBackToTheRadioAfterSixMinutes() {
        // Set straight in preferences in the youtu.be short form, bypassing the server. commit
        // writes it before the activity reads it.
        app.getSharedPreferences("UserPreferences", 0).edit()
                .putString("youtube_url_tv", "https://youtu.be/Live42abc").commit();
        YouTubeTvActivity tv = Robolectric.buildActivity(YouTubeTvActivity.class).setup().get();
        assertTrue(shadowOf(tv.webView).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/Live42abc?"));

        shadowOf(app).clearStartedServices();
        // Five minutes of looper time must not end the embed; one more minute reaches six, which
        // must send PLAY and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(tv.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.PLAY"));
        assertTrue(tv.isFinishing());
    }
}
