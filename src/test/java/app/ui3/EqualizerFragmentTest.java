package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.widget.SeekBar;

import androidx.media3.common.Player;

import com.google.android.material.chip.Chip;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {
    @Rule public StationRule station = new StationRule();

    /**
     * The player's "more" sheet opens the equalizer once the stream is ready, when the player
     * service has built its effects on the player's audio session. The device's equalizer here
     * has five flat bands of -15..+15 dB.
     */
    private static EqualizerFragment open(MainActivity activity) {
        PlayerService service = activity.playerService;
        service.onPlaybackStateChanged(Player.STATE_READY);
        service.equalizer.setParameter(new int[] {Equalizer.PARAM_LEVEL_RANGE}, new short[] {-1500, 1500});
        for (short band = 0; band < 5; band++) service.equalizer.setBandLevel(band, (short) 0);
        activity.findViewById(R.id.btn_quick_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_equa_row).performClick();
        StationRule.settle();
        return (EqualizerFragment) activity.getSupportFragmentManager().findFragmentByTag("equalizer_expert");
    }

    /**
     * Job 19: one slider per band of the player's equalizer; a preset sets the bands on the
     * player's session, moves the sliders and is saved.
     */
    @Test
    public void presetSetsThePlayersBands() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        EqualizerFragment eq = open(activity);
        Equalizer equalizer = activity.playerService.equalizer;
        assertEquals(activity.playerService.player.getAudioSessionId(), activity.playerService.equalizerSessionId);
        assertEquals(5, eq.sliders.size());

        Chip rock = (Chip) eq.presetGroup.getChildAt(2);
        assertEquals("Rock", rock.getText().toString());
        rock.performClick();
        int[] levels = EqualizerFragment.BAND_PRESETS_5[2];
        SharedPreferences prefs = activity.getSharedPreferences("UserPreferences", 0);
        for (short band = 0; band < 5; band++) {
            assertEquals(levels[band], equalizer.getBandLevel(band));
            assertEquals(levels[band] + 1500, eq.sliders.get(band).getProgress());
            assertEquals(levels[band], prefs.getInt("eq_band_" + band, 1));
        }
        assertEquals("+5", eq.sliderLabels.get(0).getText().toString());
        assertEquals("-1", eq.sliderLabels.get(2).getText().toString());
    }

    /** A slider moved by the listener sets its band alone; reset brings every band back to 0 dB. */
    @Test
    public void sliderSetsItsBandAndResetClearsAll() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        EqualizerFragment eq = open(activity);
        Equalizer equalizer = activity.playerService.equalizer;

        SeekBar bass = eq.sliders.get(0);
        shadowOf(bass).getOnSeekBarChangeListener().onProgressChanged(bass, 2100, true);
        assertEquals(600, equalizer.getBandLevel((short) 0));
        assertEquals(0, equalizer.getBandLevel((short) 1));
        assertEquals("+6", eq.sliderLabels.get(0).getText().toString());

        eq.requireView().findViewById(R.id.btn_reset_eq).performClick();
        assertEquals(0, equalizer.getBandLevel((short) 0));
        assertEquals(1500, bass.getProgress());
        assertEquals("0", eq.sliderLabels.get(0).getText().toString());
        assertEquals(0, activity.getSharedPreferences("UserPreferences", 0).getInt("eq_band_0", 1));
    }
}
