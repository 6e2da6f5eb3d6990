/*
 * Opens the player customisation screen from settings and checks that choosing titles above the
 * cover changes the activity's player layout at once. Before the choice, only the below container
 * is checked as visible. After it, the above container is visible and the below one is gone.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersoPlayerTest {
    @Rule public StationRule station = new StationRule();

    /** Job 24: settings → customisation; titles above the cover move them in the player at once. */
    @Test
    public void titlesAboveShowInThePlayer() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_system_playerperso).performClick();
        StationRule.settle();
        FragmentPersoPlayer perso = (FragmentPersoPlayer) StationRule.shown(activity);
        // The starting layout is checked first, so the later assertions show a change rather than
        // a state that was already there.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titles_below_container).getVisibility());

        perso.titlesAboveButton.performClick();
        StationRule.settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.titles_above_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.titles_below_container).getVisibility());
    }
}
