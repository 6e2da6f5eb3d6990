package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Rule public StationRule station = new StationRule();

    private static final String ZEN = "https://stream.radio.example/zen.mp3";

    /** Delivers a PLAY of the stream to the bound player service, as Android would. */
    private static void play(PlayerService service, String url) {
        service.onStartCommand(new Intent(service, PlayerService.class).setAction("com.talnodor.action.PLAY")
                .putExtra("extra_content_type", "radio").putExtra("extra_url", url), 0, 1);
        StationRule.settle();
    }

    private static Dialog adSheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ad_countdown) != null ? dialog : null;
    }

    /**
     * Job 11: past the first open, a PLAY of a listener who is not premium shows the station's
     * active ad before the stream; when the ad can't play to its end, the sheet gives way after its
     * safety delay, the serve is certified to the station and the stream plays.
     */
    @Test
    public void playShowsTheStationsAdBeforeTheStream() {
        MainActivity activity = station.startMain().get();
        PlayerService service = activity.playerService;
        play(service, "https://stream.radio.example/live.mp3");
        assertNull("no ad on the first open", adSheet());

        play(service, ZEN);
        StationRule.await("the ad sheet", () -> adSheet() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        StationRule.await("the certified serve", () -> station.server.store.rows("ad_certifications").size() == 1);
        assertEquals(1, StationStore.num(station.server.store.rows("ad_certifications").get(0), "ad_id"));
        StationRule.await("the stream", () -> ZEN.equals(service.getCurrentStreamUrl()));
        assertNull(adSheet());

        // Within the station's capping window (6 h) the next PLAY goes straight to the stream.
        play(service, "https://stream.radio.example/live.mp3");
        assertNull(adSheet());
        assertEquals("https://stream.radio.example/live.mp3", service.getCurrentStreamUrl());
    }

    /** The premium check stays in force: a listener the station answers as premium hears no ad. */
    @Test
    public void premiumListenerHearsNoAd() {
        station.server.answerPremium(true);
        station.signIn("camille@mail.example");
        PlayerService service = station.startMain().get().playerService;
        play(service, "https://stream.radio.example/live.mp3");
        play(service, ZEN);
        assertNull(adSheet());
        assertEquals(ZEN, service.getCurrentStreamUrl());
    }

    /** With the station's ads turned off (getRadioConfig), no ad is asked for. */
    @Test
    public void adsTurnedOffPlayTheStreamAtOnce() {
        station.server.store.object("radio_config").addProperty("ads_enabled", false);
        PlayerService service = station.startMain().get().playerService;
        play(service, "https://stream.radio.example/live.mp3");
        play(service, ZEN);
        assertNull(adSheet());
        assertEquals(ZEN, service.getCurrentStreamUrl());
    }
}
