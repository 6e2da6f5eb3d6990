package app.ui3;

import android.media.audiofx.Equalizer;
import android.view.View;

/**
 * Preset chip of the equalizer sheet. It applies row index of BAND_PRESETS_10 on equalizers with
 * ten bands or more, of BAND_PRESETS_5 otherwise; a band count other than 5 or 10 takes the preset
 * value at the same relative position. Each level is clamped to the equalizer's range, set, and
 * saved under "eq_band_<band>", then the sliders are moved to the new levels.
 */
public final class EqualizerPresetListener implements View.OnClickListener {
    public final EqualizerFragment fragment;
    public final int index;
    public final Equalizer equalizer;

    public EqualizerPresetListener(EqualizerFragment fragment, int index, Equalizer equalizer) {
        this.fragment = fragment;
        this.index = index;
        this.equalizer = equalizer;
    }

    @Override
    public final void onClick(View view) {
        short bands = equalizer.getNumberOfBands();
        int[][] presets = bands >= 10 ? EqualizerFragment.BAND_PRESETS_10 : EqualizerFragment.BAND_PRESETS_5;
        // preset_names may list more names than there are rows: those chips change nothing.
        if (index < 0 || index >= presets.length || bands <= 0) return;
        int[] levels = presets[index];
        short min = equalizer.getBandLevelRange()[0];
        short max = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < bands; band++) {
            int level = levels[band * levels.length / bands];
            short clamped = (short) Math.max(min, Math.min(max, level));
            equalizer.setBandLevel(band, clamped);
            if (fragment.store != null) fragment.store.putConfigInt(clamped, "eq_band_" + band);
        }
        fragment.syncSliders(equalizer);
    }
}
