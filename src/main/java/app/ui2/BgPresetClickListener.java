/*
 * Applies a preset player background picked in a bottom sheet. It saves the mode and the chosen
 * resource id, notifies the player settings, then closes the sheet.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.talnodor.fragment.FragmentPersoPlayer;

import app.core2.PlayerBackgroundPrefs;

public final class BgPresetClickListener implements View.OnClickListener {
    public final FragmentPersoPlayer fragment;

    public final int bgResId;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public BgPresetClickListener(FragmentPersoPlayer fragment, int bgResId,
            com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.bgResId = bgResId;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        FragmentPersoPlayer fpp = this.fragment;
        Context ctx = fpp.requireContext();

        // apply updates the in-memory preferences at once, so listeners reached by
        // broadcastPrefsChanged below already read the new mode and id.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("player_bg_mode", "bg_preset")
                .putInt("bg_res_id", bgResId)
                .apply();

        // The mode is also saved through PlayerBackgroundPrefs, separately from the default
        // preferences written above.
        PlayerBackgroundPrefs.savePlayerBackgroundMode(fpp.requireContext(), "bg_preset");
        fpp.broadcastPrefsChanged();

        sheet.dismiss();
    }
}
