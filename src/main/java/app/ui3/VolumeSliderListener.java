/*
 * Keeps the sound booster preview in step with the slider: a rounded percent readout, a gauge, a
 * tinted status dot and a text label. It changes only views and never the player; the gain is
 * applied only by the apply button. Each view is optional and is skipped when null.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;
import com.talnodor.slywebradio.R;


import java.util.Locale;

public final class VolumeSliderListener implements Slider.OnChangeListener {
    public final SoundBoosterSheet sheet;
    public final TextView valueText;
    public final CircularProgressIndicator gaugeIndicator;
    public final View statusIndicator;
    public final TextView statusLabel;

    public VolumeSliderListener(SoundBoosterSheet sheet, TextView valueText, CircularProgressIndicator gaugeIndicator, View statusIndicator, TextView statusLabel) {
        this.sheet = sheet;
        this.valueText = valueText;
        this.gaugeIndicator = gaugeIndicator;
        this.statusIndicator = statusIndicator;
        this.statusLabel = statusLabel;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        String string;
        TextView textView = this.valueText;
        if (textView != null) {
            textView.setText(String.format(Locale.getDefault(), "%.0f%%", Float.valueOf(value)));
        }
        SoundBoosterSheet soundBoosterSheet = this.sheet;
        CircularProgressIndicator circularProgressIndicator = this.gaugeIndicator;
        if (circularProgressIndicator != null) {
            // Progress is capped at 100, so values above that show only through the color.
            circularProgressIndicator.setProgress((int) Math.min(value, 100.0f));
            circularProgressIndicator.setIndicatorColor(soundBoosterSheet.boostColor((int) value));
        }
        View view = this.statusIndicator;
        if (view != null) {
            int boostColor = soundBoosterSheet.boostColor((int) value);
            // The status view must have a background drawable, because it is tinted without a null
            // check.
            view.getBackground().setTint(boostColor);
        }
        TextView textView2 = this.statusLabel;
        if (textView2 != null) {
            // The label uses the truncated value: 0 is mute, 1 to 100 normal, 101 to 150 boost,
            // and above 150 maximum. For example, 100.6 truncates to 100 and reads normal.
            int i = (int) value;
            if (i == 0) {
                string = soundBoosterSheet.getString(R.string.muet);
            } else if (i <= 100) {
                string = soundBoosterSheet.getString(R.string.normal);
            } else if (i <= 150) {
                string = soundBoosterSheet.getString(R.string.boost);
            } else {
                string = soundBoosterSheet.getString(R.string.maximum);
            }
            textView2.setText(string);
        }
    }
}
