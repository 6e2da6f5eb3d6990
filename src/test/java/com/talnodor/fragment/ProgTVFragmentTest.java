/*
 * Opens ProgTVFragment and expects its channel list to hold two programmes from the station's
 * data.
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
public class ProgTVFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 45: the TV guide lists the evening's programmes. */
    @Test
    public void listsTheProgrammes() {
        MainActivity activity = station.startMain().get();
        ProgTVFragment guide = (ProgTVFragment) StationRule.open(activity, R.id.progTVFragment, null);
        // The adapter is null-checked first, since the list has none until the screen sets one.
        StationRule.await("the programmes", () -> guide.channelList.getAdapter() != null && guide.channelList.getAdapter().getItemCount() == 2);
    }
}
