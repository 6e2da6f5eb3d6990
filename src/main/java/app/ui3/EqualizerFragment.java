/*
 * Builds a bottom sheet with one vertical slider per band of the player service's audio equalizer,
 * plus preset chips, a close button and a reset button. onCreateView reads the band count, level
 * range, current levels and center frequencies from the equalizer. It stores each slider and its
 * level label in two lists at the band's index, and syncSliders later walks those lists to redraw
 * every band from the equalizer's current levels. Slider changes and chip clicks go to separate
 * listener classes that receive this fragment and the equalizer, and onStart opens the sheet fully
 * expanded.
 */
package app.ui3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;

import app.ui.ActionClickListener7;

public class EqualizerFragment extends BottomSheetDialogFragment {

    /**
     * Parallel lists: entry i of sliders and of sliderLabels belong to band i, because both are
     * appended in band order.
     */
    public final ArrayList<SeekBar> sliders = new ArrayList<>();
    public final ArrayList<TextView> sliderLabels = new ArrayList<>();
    public final PlayerService playerService;
    public UserPreferencesStore store;
    public ChipGroup presetGroup;

    // Preset band levels in millibels, for 5-band equalizers
    public static final int[][] BAND_PRESETS_5 = {
        {0, 0, 0, 0, 0},
        {400, 200, 0, 200, 400},
        {500, 300, -100, 300, 500},
        {600, 100, -300, 100, 700},
        {-200, 0, 400, 400, -100},
        {-300, -200, 0, -200, -300},
        {800, 600, 100, -200, -400}
    };

    // Preset band levels in millibels, for 10-band equalizers
    public static final int[][] BAND_PRESETS_10 = {
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {400, 300, 200, 100, 0, 100, 200, 300, 400, 300},
        {500, 400, 300, 0, -100, 200, 300, 400, 400, 300},
        {600, 500, 200, 0, -300, -100, 100, 400, 600, 700},
        {-200, -100, 0, 200, 400, 400, 300, 100, -100, -200},
        {-300, -200, -100, 0, 0, -100, -200, -300, -400, -400},
        {800, 700, 600, 300, 100, -100, -200, -300, -400, -400}
    };

    public EqualizerFragment(PlayerService playerService) {
        this.playerService = playerService;
    }

    /**
     * Reads the static service instance at construction time; if it is null then, the sheet shows
     * only its buttons, with no bands or presets.
     */
    public EqualizerFragment() {
        this.playerService = PlayerService.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bs_equalizer, container, false);
        LinearLayout root = view.findViewById(R.id.eq_container);
        presetGroup = view.findViewById(R.id.eq_presets_group);

        // Close button
        view.findViewById(R.id.btn_close_eq).setOnClickListener(v -> dismiss());

        // Both the service and its equalizer must exist, or no bands or chips are built; the close
        // and reset buttons are wired either way.
        if (playerService != null) {
            final Equalizer equalizer = playerService.equalizer;
            if (equalizer != null) {
            // Clean
            root.removeAllViews();
            // Emptied together with the container so a rebuilt view does not leave old sliders at
            // the front of the lists, which syncSliders indexes by band.
            sliders.clear();
            sliderLabels.clear();
            // Created at most once per fragment instance, and only when an equalizer is present.
            if (store == null) store = new UserPreferencesStore(requireContext());

            short bands = equalizer.getNumberOfBands();

            // Calcolo dimensioni per occupare tutto lo spazio
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            float density = getResources().getDisplayMetrics().density;
            int marginSideTotal = (int)(48 * density); // 24dp per lato
            // On a 1080 px wide screen at density 3 the margins take 144 px and 936 px remain.
            // With 5 bands each container gets max(180, 187) = 187 px. With 10 bands it gets
            // max(180, 93) = 180 px, so the row is 1800 px wide in all.
            int availableWidth = screenWidth - marginSideTotal;

            // Forza una larghezza minima di 60dp per banda, ma si espande se c'è spazio
            int weightPerBand = Math.max((int)(60 * density), availableWidth / bands);

            // Sizes are in the slider's own unrotated frame, so after the rotation below the 220dp
            // length runs vertically and the 40dp runs across.
            int sliderWidth = (int)(220 * density);
            int sliderHeight = (int)(40 * density);

            // Levels are in millibels; index 0 of the range is the lowest allowed level and index
            // 1 the highest.
            short minEq = equalizer.getBandLevelRange()[0];
            short maxEq = equalizer.getBandLevelRange()[1];

            for (short i = 0; i < bands; i++) {
                // Container verticale per ogni banda (Label sopra, Slider centro, Freq sotto)
                LinearLayout bandContainer = new LinearLayout(getContext());
                bandContainer.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        weightPerBand,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                bandContainer.setLayoutParams(containerParams);
                bandContainer.setGravity(Gravity.CENTER_HORIZONTAL);

                // 1. Valore in dB sopra lo slider
                TextView valTv = new TextView(getContext());
                valTv.setTextSize(12);
                valTv.setTextColor(androidx.core.content.ContextCompat.getColor(valTv.getContext(), R.color.sly_lit_8e8e93));
                valTv.setGravity(Gravity.CENTER);
                valTv.setPadding(0, (int)(10 * density), 0, 0);
                setBandLevelText(valTv, equalizer.getBandLevel(i));

                // 2. Slider (Ruotato) - Centrato verticalmente nel peso
                FrameLayout sliderWrapper = new FrameLayout(getContext());
                // Height 0 with weight 1 lets the wrapper take all vertical space left between the
                // value label above and the frequency label below.
                sliderWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

                SeekBar slider = new SeekBar(getContext());
                // Usa gravity center
                FrameLayout.LayoutParams sliderParams = new FrameLayout.LayoutParams(sliderWidth, sliderHeight);
                sliderParams.gravity = Gravity.CENTER;
                slider.setLayoutParams(sliderParams);

                // Rotating 270 degrees stands the horizontal SeekBar upright, with its start, the
                // lowest level, at the bottom.
                slider.setRotation(270);
                slider.setSplitTrack(false);
                slider.setProgressDrawable(getContext().getDrawable(R.drawable.eq_slider_track));
                slider.setThumb(getContext().getDrawable(R.drawable.eq_slider_thumb));
                // SeekBar progress starts at 0, so levels are shifted by minEq: with a range of
                // -1500 to 1500 the max is 3000, and a level of 400 becomes progress 1900.
                slider.setMax(maxEq - minEq);
                slider.setProgress(equalizer.getBandLevel(i) - minEq);
                final short minLevel = minEq;
                slider.setOnSeekBarChangeListener(new EqualizerBandSeekListener(this, minLevel, equalizer, i, valTv));

                sliderWrapper.addView(slider);

                // 3. Etichetta frequenza sotto - Nero Grassetto
                TextView freqTv = new TextView(getContext());
                // getCenterFreq reports milliHertz, so dividing by 1000 gives Hz. 60000 shows as
                // "60Hz" and 14000000 as 14000 Hz, shown as "14kHz"; the integer division drops
                // fractions, so 3600 Hz shows as "3kHz".
                int freq = equalizer.getCenterFreq(i) / 1000;
                freqTv.setText(freq < 1000 ? freq + "Hz" : (freq / 1000) + "kHz");
                freqTv.setTextSize(11);
                freqTv.setGravity(Gravity.CENTER);
                freqTv.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                freqTv.setTextColor(Color.BLACK);
                freqTv.setPadding(0, 0, 0, (int)(15 * density));

                // Added top to bottom: the level value, the slider area, then the frequency.
                bandContainer.addView(valTv);
                bandContainer.addView(sliderWrapper);
                bandContainer.addView(freqTv);

                root.addView(bandContainer);
                sliders.add(slider);
                this.sliderLabels.add(valTv);
            }

            // Setup Presets
            if (presetGroup != null) {
                presetGroup.removeAllViews();
                String[] presetNames = getResources().getStringArray(R.array.preset_names);
                // One checkable chip per entry of the preset_names array; each chip's listener
                // gets its index in that array and the equalizer.
                for (int i = 0; i < presetNames.length; i++) {
                    Chip chip = new Chip(requireContext(), null);
                    chip.setText(presetNames[i]);
                    chip.setCheckable(true);
                    chip.setCheckedIconVisible(false);

                    presetGroup.addView(chip);

                    final int index = i;
                    chip.setOnClickListener(new EqualizerPresetListener(this, index, equalizer));
                }
            }
            }
        }

        // Bottone Reset
        view.findViewById(R.id.btn_reset_eq).setOnClickListener(new ActionClickListener7(3, this, view));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bsd = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = bsd.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                // design_bottom_sheet is the Material container holding the content; forcing it to
                // expanded opens the sheet at full height instead of its peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Converts millibels to whole decibels by integer division, which truncates toward zero: 400
     * gives "+4", -250 gives "-2", and 50 gives "0" with no sign.
     */
    public static void setBandLevelText(TextView tv, short level) {
        int val = level / 100;
        tv.setText((val > 0 ? "+" : "") + val);
    }

    /**
     * Uses the same minEq offset as onCreateView, so positions match the original layout. It
     * relies on the lists holding one entry per band in band order, and it changes nothing if no
     * bands were built.
     */
    public void syncSliders(Equalizer equalizer) {
        short minEq = equalizer.getBandLevelRange()[0];
        for (short i = 0; i < sliders.size(); i++) {
            short level = equalizer.getBandLevel(i);
            sliders.get(i).setProgress(level - minEq);
            setBandLevelText(sliderLabels.get(i), level);
        }
    }

    @Override
    public int getTheme() {
        // Style applied to the dialog this fragment creates.
        return R.style.AppBottomSheetDialogTheme;
    }
}
