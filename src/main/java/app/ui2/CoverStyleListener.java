/*
 * Handles radio group changes for two screens, chosen by mode. In mode 0 it drives the block-user
 * sheet's custom duration input; in any other mode it saves the player's cover style setting.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.slywebradio.R;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public final class CoverStyleListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Fragment fragment;

    public CoverStyleListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0: {
                BlockUserSheet s = (BlockUserSheet) fragment;
                // The duration field is editable and focused only while the custom option is
                // checked, and any other option disables it. A missing field is skipped.
                if (checkedId == R.id.rbCustomDuration) {
                    View field = s.customDurationInput;
                    if (field != null) {
                        field.setEnabled(true);
                        s.customDurationInput.requestFocus();
                    }
                } else {
                    View field = s.customDurationInput;
                    if (field != null) {
                        field.setEnabled(false);
                    }
                }
                return;
            }
            default: {
                FragmentPersoPlayer fpp = (FragmentPersoPlayer) fragment;
                // While initializing is set, checks do nothing, so radio states set during setup
                // are neither saved nor broadcast.
                if (!fpp.initializing) {
                    Context ctx = fpp.requireContext();
                    // Any id other than rb_cover_circle, including -1 when the group is cleared,
                    // saves "square".
                    String style = (checkedId == R.id.rb_cover_circle) ? "circle" : "square";
                    PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("player_cover_style", style).apply();
                    fpp.broadcastPrefsChanged();
                }
                return;
            }
        }
    }
}
