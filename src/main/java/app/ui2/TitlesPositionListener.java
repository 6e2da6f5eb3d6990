package app.ui2;

import android.widget.RadioGroup;

import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.slywebradio.R;

import androidx.preference.PreferenceManager;

/**
 * Appliqué au changement de sélection du bouton radio (RadioGroup)
 * spécifiant où les titres de chansons/podcasts doivent apparaître dans le lecteur (au-dessus ou au-dessous).
 */
public final class TitlesPositionListener implements RadioGroup.OnCheckedChangeListener {

    public final FragmentPersoPlayer fragment;

    public TitlesPositionListener(FragmentPersoPlayer fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks made while the fragment sets up its controls are ignored, so restoring the saved
        // choice does not write it back or broadcast.
        if (fragment.initializing) return;
        // Any checked id other than rb_titles_above is stored as "below".
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                .edit().putString("player_titles_position",
                        checkedId == R.id.rb_titles_above ? "above" : "below").apply();
        fragment.broadcastPrefsChanged();
    }
}
