package app.ui3;

import android.content.Intent;
import android.graphics.Color;

import com.talnodor.slyradiotv.MainActivity;

import java.util.ArrayList;

/**
 * Receives two things for MainActivity: the speech recognition activity result and a generated
 * palette.
 */
public final class SpeechAndPaletteCallback implements w4.b_2.d_2, f.b_2 {

    private final MainActivity activity;

    public SpeechAndPaletteCallback(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void c(final Object o) {

        final f.a_2 result = (f.a_2) o;
        // -1 is RESULT_OK
        if (result.a == -1) {
            final Intent data = result.b;
            if (data != null) {
                final MainActivity mainActivity = this.activity;
                if (mainActivity.searchEditText != null) {
                    // This is RecognizerIntent.EXTRA_RESULTS. The first entry is the recognizer's
                    // top candidate.
                    final ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                    if (matches != null && !matches.isEmpty()) {
                        final String spokenText = matches.get(0).trim();
                        mainActivity.searchEditText.setText(spokenText);
                        // The cursor is moved to the end of the spoken text before the search
                        // runs.
                        mainActivity.searchEditText.setSelection(spokenText.length());
                        mainActivity.performSearch();
                    }
                }
            }
        }
    }

    @Override
    public void d(final w4.b_2 palette) {

        if (palette == null) return;

        final MainActivity a = this.activity;
        int fallbackColor = x4.a_2.a(a).getInt("player_bg_solid_color", Color.parseColor("#202A44"));
        // Color chain: swatch w4.d_2.f, else swatch w4.d_2.i, else the saved
        // "player_bg_solid_color", else #202A44.
        int vibrant = palette.a(w4.d_2.i, fallbackColor);
        int dominantColor = palette.a(w4.d_2.f, vibrant);

        a.backgroundSolidView.setBackgroundColor(dominantColor);
    }
}
