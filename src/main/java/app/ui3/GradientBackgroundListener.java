/*
 * Paints the player background with a diagonal two-color gradient taken from a generated palette.
 * When the palette lacks a swatch, it falls back to gradient colors saved in the default
 * preferences.
 */
package app.ui3;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;
import androidx.preference.PreferenceManager;

import com.talnodor.slyradiotv.MainActivity;

public final class GradientBackgroundListener implements Palette.PaletteAsyncListener {

    private final MainActivity activity;

    public GradientBackgroundListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenerated(Palette palette) {

        if (palette == null) return;

        final MainActivity mainActivity = this.activity;
        // The start uses the light vibrant swatch and the end the vibrant swatch; each falls back
        // to its stored preference, and that falls back to a fixed default when the key is absent.
        int fallbackStart = PreferenceManager.getDefaultSharedPreferences(mainActivity).getInt("player_bg_grad_start", Color.parseColor("#0EA5E9"));
        int startColor = palette.getColorForTarget(Target.LIGHT_VIBRANT, fallbackStart);
        int fallbackEnd = PreferenceManager.getDefaultSharedPreferences(mainActivity).getInt("player_bg_grad_end", Color.parseColor("#9333EA"));
        int endColor = palette.getColorForTarget(Target.VIBRANT, fallbackEnd);

        // Leaves before building any drawable when the target view does not exist.
        if (mainActivity.backgroundGradientView == null) return;

        GradientDrawable mainGradient = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{startColor, endColor}
        );

        mainActivity.backgroundGradientView.setBackground(mainGradient);
    }
}
