/*
 * Opens JournalFragment and expects its article list to hold exactly two items from the station's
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
public class JournalFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 42: the journal shows the station's latest edition up to today. */
    @Test
    public void showsTheLatestEdition() {
        MainActivity activity = station.startMain().get();
        JournalFragment journal = (JournalFragment) StationRule.open(activity, R.id.journalFragment, null);
        // The adapter is checked for null first, since the list has none until the screen sets
        // one.
        StationRule.await("the articles", () -> journal.journalList.getAdapter() != null && journal.journalList.getAdapter().getItemCount() == 2);
    }
}
