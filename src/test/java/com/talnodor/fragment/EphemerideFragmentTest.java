/*
 * Opens the ephemeris destination in the main activity and checks its two lists separately: the
 * events list must reach three items and the birthdays list two. Each list has its own await
 * condition, so each count is checked on its own.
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
public class EphemerideFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 41: the ephemeris pages in the day's events and the celebrities' birthdays. */
    @Test
    public void listsTheEventsAndTheBirthdays() {
        MainActivity activity = station.startMain().get();
        EphemerideFragment ephemeris = (EphemerideFragment) StationRule.open(activity, R.id.ephemerideFragment, null);
        StationRule.await("the events", () -> ephemeris.eventsList.getAdapter().getItemCount() == 3);
        StationRule.await("the birthdays", () -> ephemeris.birthdaysList.getAdapter().getItemCount() == 2);
    }
}
