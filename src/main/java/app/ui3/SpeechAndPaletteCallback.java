/*
 * Serves two main-screen callbacks that share only the activity reference. A speech recognition
 * result fills the search field and starts a search, and a generated palette sets the solid player
 * background color.
 */
package app.ui3;

import android.content.Intent;
import android.graphics.Color;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;
import androidx.preference.PreferenceManager;

import com.talnodor.slyradiotv.MainActivity;

import java.util.ArrayList;

public final class SpeechAndPaletteCallback implements Palette.PaletteAsyncListener, ActivityResultCallback {

    private final MainActivity activity;

    public SpeechAndPaletteCallback(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(final Object o) {

        final ActivityResult result = (ActivityResult) o;
        // -1 is RESULT_OK
        if (result.getResultCode() == -1) {
            final Intent data = result.getData();
            // Each condition must hold in turn: an OK result, data present, a search field present
            // and at least one match. Otherwise the search field is left unchanged.
            if (data != null) {
                final MainActivity mainActivity = this.activity;
                if (mainActivity.searchEditText != null) {
                    final ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                    if (matches != null && !matches.isEmpty()) {
                        // Takes the recognizer's top-ranked transcription and trims it, then
                        // places the cursor after its last character before the search runs.
                        final String spokenText = matches.get(0).trim();
                        mainActivity.searchEditText.setText(spokenText);
                        mainActivity.searchEditText.setSelection(spokenText.length());
                        mainActivity.performSearch();
                    }
                }
            }
        }
    }

    @Override
    public void onGenerated(final Palette palette) {

        if (palette == null) return;

        final MainActivity a = this.activity;
        int fallbackColor = PreferenceManager.getDefaultSharedPreferences(a).getInt("player_bg_solid_color", Color.parseColor("#202A44"));
        // Fallback chain: the vibrant swatch, else the muted swatch, else the saved solid color,
        // else a fixed default.
        int vibrant = palette.getColorForTarget(Target.MUTED, fallbackColor);
        int dominantColor = palette.getColorForTarget(Target.VIBRANT, vibrant);

        a.backgroundSolidView.setBackgroundColor(dominantColor);
    }
}
