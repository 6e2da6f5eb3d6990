/*
 * Starts the main activity under Robolectric, opens the cinema destination and checks that the
 * cinema list's adapter ends up holding exactly two releases, the count the test server's data is
 * expected to give.
 */
package com.talnodor.fragment;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CinemaFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 46: the cinema page lists the releases. */
    @Test
    public void listsTheReleases() {
        MainActivity activity = station.startMain().get();
        CinemaFragment cinema = (CinemaFragment) StationRule.open(activity, R.id.cinemaFragment, null);
        StationRule.await("the releases", () -> cinema.cinemaAdapter.getItemCount() == 2);
    }
}
