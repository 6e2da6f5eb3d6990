/*
 * Saves the switch state as a boolean under "player_cover_rotate" in the default shared
 * preferences each time FragmentPersoPlayer reports a change; the variant passed to the
 * constructor is kept as given.
 */
package app.player;

import android.content.Context;

import com.talnodor.fragment.FragmentPersoPlayer;

import androidx.preference.PreferenceManager;

/**
 * Switch of the player settings that stores the cover rotation.
 */
public final class PlayerSetupAdapter
        implements FragmentPersoPlayer.SwitchChangeCallback {
    public final int variant;

    public PlayerSetupAdapter(int variant) {
        this.variant = variant;
    }

    @Override // com.talnodor.fragment.FragmentPersoPlayer.SwitchChangeCallback
    public void onSwitchChanged(Context context, boolean enabled) {
        // apply() returns without waiting for the disk write.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("player_cover_rotate", enabled).apply();
    }

}
