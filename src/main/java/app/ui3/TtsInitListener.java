/*
 * Receives the text-to-speech engine's init result for the main activity and, on success, sets the
 * engine to the device's default locale. An init failure and an unsupported or missing language
 * are only logged; nothing else is changed.
 */
package app.ui3;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.talnodor.slyradiotv.MainActivity;

import java.util.Locale;

import okhttp3.OkHttpClient;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final MainActivity activity;

    public TtsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The activity's textToSpeech must already be assigned when this callback fires.
            int result = activity.textToSpeech.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Langue non supportée ou données manquantes");
            }
        } else {
            final OkHttpClient httpClient = MainActivity.httpClient;
            activity.getClass();
            Log.e("TTS", "Initialisation échouée !");
        }
    }
}
