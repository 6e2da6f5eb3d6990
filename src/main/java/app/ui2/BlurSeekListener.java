/*
 * Drives the player blur seek bar. While the thumb moves it only updates the percent label. On
 * release it saves the level under "player_blur_level" in the default preferences, checks the blur
 * radio button, stores "blur" as the background mode and asks the fragment to broadcast the
 * change.
 */
package app.ui2;

import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.slywebradio.R;
import app.core2.PlayerBackgroundPrefs;

public final class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FragmentPersoPlayer fragment;

    public BlurSeekListener(FragmentPersoPlayer fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        TextView tv = fragment.blurValueText;
        // The label may be null, in which case the update is skipped. A progress of 40 shows
        // "40%".
        if (tv != null) tv.setText(progress + "%");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {}

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        FragmentPersoPlayer f = fragment;
        // apply() writes asynchronously. Only the final level is saved, not every intermediate
        // step.
        PreferenceManager.getDefaultSharedPreferences(f.requireContext()).edit().putInt("player_blur_level", sb.getProgress()).apply();
        RadioGroup rg = f.bgModeGroup;
        if (rg != null) rg.check(R.id.rb_bg_blur);
        PlayerBackgroundPrefs.savePlayerBackgroundMode(f.requireContext(), "blur");
        f.broadcastPrefsChanged();
    }
}
