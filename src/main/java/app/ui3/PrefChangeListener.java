/*
 * Refreshes the main activity's player appearance when a shared preference whose key starts with
 * player_ or bg_ changes; other keys and a null key are ignored.
 */
package app.ui3;

import android.content.SharedPreferences;

import com.talnodor.slyradiotv.MainActivity;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final MainActivity activity;

    public PrefChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        MainActivity activity = this.activity;
        if (key != null && (key.startsWith("player_") || key.startsWith("bg_"))) {
            activity.refreshPlayerAppearance();
        }
    }
}
