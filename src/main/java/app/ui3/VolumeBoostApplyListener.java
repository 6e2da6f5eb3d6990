/*
 * Applies the slider's volume percent when the apply button is pressed. It converts the percent to
 * a gain in millibels, sends that gain to the player service, saves the settings, shows a snackbar
 * and logs a tracking event. The sheet is dismissed in every case, even when the slider view is
 * missing.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.Locale;

import app.tracking.Tracker;

public final class VolumeBoostApplyListener implements View.OnClickListener {
    public final SoundBoosterSheet sheet;
    public final Slider slider;
    public final PlayerService player;
    public final SharedPreferences prefs;

    public VolumeBoostApplyListener(SoundBoosterSheet sheet, Slider slider, PlayerService player, SharedPreferences prefs) {
        this.sheet = sheet;
        this.slider = slider;
        this.player = player;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        int i;
        SoundBoosterSheet soundBoosterSheet = this.sheet;
        Slider slider = this.slider;
        if (slider != null) {
            float value = slider.getValue();
            // Slider percent to gain in millibels: 0% = -9600, 100% = 0, 200% = +4000
            if (value == 0.0f) {
                i = -9600;
            } else if (value < 100.0f) {
                // Example: 50 percent gives (0.5 - 1) * 9600 = -4800. The int cast truncates
                // toward zero.
                i = (int) ((((value / 100.0f) - 1.0f) * 9600.0f) + 0.0f);
            } else if (value == 100.0f) {
                i = 0;
            } else {
                // Example: 150 percent gives 0.5 * 4000 = 2000. At the slider's top value of 200
                // percent the gain reaches 4000.
                i = (int) ((((value - 100.0f) / 100.0f) * 4000.0f) + 0.0f);
            }
            this.player.setVolumeBoost(i);
            // Three keys are saved in one edit: whether the volume differs from normal, the gain,
            // and the truncated percent that SoundBoosterSheet reads back as its starting value.
            this.prefs.edit().putBoolean("volume_boost_enabled", value != 100.0f).putInt("volume_boost_level", i).putInt("volume_boost_percent", (int) value).apply();
            // The percent is rounded to a whole number in the default locale, such as "150%". A
            // label for reduced, normal or boosted volume is then put in front of it.
            String format = String.format(Locale.getDefault(), "%.0f%%", Float.valueOf(value));
            if (value < 100.0f) {
                format = soundBoosterSheet.getString(R.string.volume_r_duit) + format;
            } else if (value == 100.0f) {
                format = soundBoosterSheet.getString(R.string.volume_normal) + format;
            } else {
                format = soundBoosterSheet.getString(R.string.volume_boost) + format;
            }
            Snackbar.make(soundBoosterSheet.requireActivity().findViewById(android.R.id.content), format, -1).show();
            // The tracking event records both the raw percent and the gain computed from it.
            Tracker.track("audio_volume_boost", "apply", Tracker.mapOf("boost_percent", value, "gain_mb", i));
        }
        soundBoosterSheet.dismiss();
    }
}
