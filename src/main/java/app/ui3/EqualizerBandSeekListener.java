package app.ui3;

import android.media.audiofx.Equalizer;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Slider of one equalizer band. Progress runs from 0 to (max - min), so the band level in
 * millibels is progress + minLevel. A move by the user sets the band, updates its dB label, saves
 * the level under "eq_band_<band>" (the key the reset button clears) and unchecks the preset chip,
 * since the bands no longer match it.
 */
public final class EqualizerBandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqualizerFragment fragment;
    public final short minLevel;
    public final Equalizer equalizer;
    public final short band;
    public final TextView label;

    public EqualizerBandSeekListener(EqualizerFragment fragment, short minLevel, Equalizer equalizer, short band, TextView label) {
        this.fragment = fragment;
        this.minLevel = minLevel;
        this.equalizer = equalizer;
        this.band = band;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code (syncSliders, a preset) already set the band themselves.
        if (!fromUser) return;
        short level = (short) (progress + minLevel);
        equalizer.setBandLevel(band, level);
        EqualizerFragment.setBandLevelText(label, level);
        if (fragment.store != null) fragment.store.putConfigInt(level, "eq_band_" + band);
        if (fragment.presetGroup != null) fragment.presetGroup.clearCheck();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
