/*
 * Writes a player settings switch as a boolean under "player_persist_eq" in the default shared
 * preferences when FragmentPersoPlayer reports a change. It also offers two static string helpers,
 * one trimming an input field's text and one joining three strings.
 */
package app.player;

import android.content.Context;

import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.fragment.FragmentPersoPlayer;

import androidx.preference.PreferenceManager;

public final class PlayerPrefsAdapter
        implements FragmentPersoPlayer.SwitchChangeCallback {
    public final int variant;

    public PlayerPrefsAdapter(int variant) {
        this.variant = variant;
    }


    public static String getTrimmedText(TextInputEditText input) {
        return input.getText().toString().trim();
    }

    public static StringBuilder concat3(String first, String second, String third) {
        // Returns the builder rather than a String, so the caller can keep appending before
        // converting.
        return new StringBuilder(first).append(second).append(third);
    }


    @Override
    public void onSwitchChanged(Context context, boolean enabled) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("player_persist_eq", enabled).apply();
    }

}
