/*
 * Turns a radio-group choice into a player background mode string, saves it, and tells the
 * fragment that the preferences changed.
 */
package app.ui2;

import android.widget.RadioGroup;

import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.slywebradio.R;

import app.core2.PlayerBackgroundPrefs;

public final class BackgroundChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final FragmentPersoPlayer fragment;

    public BackgroundChoiceListener(FragmentPersoPlayer fragmentPersoPlayer) {
        this.fragment = fragmentPersoPlayer;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        FragmentPersoPlayer fragmentPersoPlayer = this.fragment;
        // Does nothing while the fragment's initializing flag is set, so no preference is saved
        // and no change is broadcast.
        if (fragmentPersoPlayer.initializing) {
            return;
        }
        // Maps the checked id to a mode string. Any id other than the four listed buttons falls
        // back to "blur", including the -1 that RadioGroup passes when the checks are cleared.
        PlayerBackgroundPrefs.savePlayerBackgroundMode(fragmentPersoPlayer.requireContext(), i == R.id.rb_bg_light ? "light" : i == R.id.rb_bg_solid ? "solid" : i == R.id.rb_bg_gradient ? "gradient" : i == R.id.rb_bg_image ? "bg_preset" : "blur");
        fragmentPersoPlayer.broadcastPrefsChanged();
    }
}
