/*
 * Picks English through settings, confirms it and checks both steps that follow: the code is saved
 * under "app_language" and the activity finishes after starting SplashActivity. The test then
 * starts the splash with the captured intent and checks that it sets the application locales from
 * the saved code.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentLanguesTest {
    @Rule public StationRule station = new StationRule();

    /** Job 58: a confirmed language is saved and the app starts again from the splash, which applies it. */
    @Test
    public void savesTheLanguageAndRestarts() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_languages).performClick();
        StationRule.settle();
        FragmentLangues languages = (FragmentLangues) StationRule.shown(activity);
        languages.requireView().findViewById(R.id.ll_english).performClick();
        // The choice is only saved once the confirm dialog's button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(activity).getString("app_language", ""));
        // Robolectric records started activities on the application, and the next one must be the
        // splash.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Running the splash with the same intent shows that the restart itself applies the saved
        // language.
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }
}
