/*
 * Robolectric tests of the sound booster sheet reached from the player's "more" sheet. A slider
 * value in percent is shown as text and applied to PlayerService's LoudnessEnhancer. The applied
 * value is saved, so reopening the sheet or building a new PlayerService starts from it. Gains are
 * read in millibels, the unit of LoudnessEnhancer.getTargetGain.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.media3.common.Player;

import com.google.android.material.slider.Slider;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundBoosterSheetTest {
    @Rule public StationRule station = new StationRule();

    /** The player's "more" sheet opens the booster. */
    private static SoundBoosterSheet open(MainActivity activity) {
        activity.findViewById(R.id.btn_quick_more).performClick();
        // The row is clicked inside the "more" dialog, which is the latest dialog after the first
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_booster_row).performClick();
        StationRule.settle();
        return (SoundBoosterSheet) activity.getSupportFragmentManager().findFragmentByTag("volumeBooster");
    }

    /**
     * Job 20: 150 % applied sets the player's loudness gain to +20 dB; the sheet opens again on
     * the saved 150 %.
     */
    @Test
    public void appliedBoostSetsThePlayersGainAndIsKept() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        SoundBoosterSheet sheet = open(activity);
        Slider slider = sheet.requireView().findViewById(R.id.slider_volume_boost);
        // The slider opens at 100 % before any boost is applied in this test.
        assertEquals(100f, slider.getValue(), 0f);
        slider.setValue(150f);
        assertEquals("150%", ((TextView) sheet.requireView().findViewById(R.id.tv_boost_value)).getText().toString());
        // Above 100 %, the status label shows the "boost" string.
        assertEquals(activity.getString(R.string.boost), ((TextView) sheet.requireView().findViewById(R.id.tv_status_label)).getText().toString());
        sheet.requireView().findViewById(R.id.btn_apply_boost).performClick();
        StationRule.settle();
        // 2000 millibels is +20 dB, the gain for 150 %.
        assertEquals(2000f, activity.playerService.loudnessEnhancer.getTargetGain(), 0f);

        // Reopening must bring the slider back at the saved 150, not 100.
        assertEquals(150f, ((Slider) open(activity).requireView().findViewById(R.id.slider_volume_boost)).getValue(), 0f);
    }

    /** The saved boost applies again when a new player service builds its effects on its session. */
    @Test
    public void savedBoostAppliesToANewSession() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        SoundBoosterSheet sheet = open(activity);
        ((Slider) sheet.requireView().findViewById(R.id.slider_volume_boost)).setValue(50f);
        sheet.requireView().findViewById(R.id.btn_apply_boost).performClick();
        StationRule.settle();
        // Destroying the first service means the next one has only the saved setting to start
        // from.
        activity.playerService.onDestroy();

        // The service builds its effects when playback is ready, so STATE_READY is reported before
        // the gain is read.
        PlayerService next = Robolectric.buildService(PlayerService.class).create().get();
        next.onPlaybackStateChanged(Player.STATE_READY);
        // 50 % gives -4800 millibels, a cut of 48 dB.
        assertEquals(-4800f, next.loudnessEnhancer.getTargetGain(), 0f);
    }
}
