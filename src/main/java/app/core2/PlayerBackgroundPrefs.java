package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class PlayerBackgroundPrefs {
    /**
     * Stores the mode under "player_bg_mode"; apply() writes asynchronously.
     */
    public static void savePlayerBackgroundMode(Context context, String mode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("player_bg_mode", mode).apply();
    }
}
