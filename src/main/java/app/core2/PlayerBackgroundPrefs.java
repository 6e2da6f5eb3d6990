package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import x4.a_2;

public final class PlayerBackgroundPrefs {
    /**
     * Stores the mode under "player_bg_mode"; apply() writes asynchronously.
     */
    public static void savePlayerBackgroundMode(Context context, String mode) {
        SharedPreferences prefs = a_2.a(context);
        prefs.edit().putString("player_bg_mode", mode).apply();
    }
}
