/*
 * Opens the horoscope screen through MainActivity and passes once its adapter holds at least one
 * sign from the station's data.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertTrue;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoroFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 40: the tools' horoscope lists the signs the station publishes. */
    @Test
    public void listsTheSigns() {
        MainActivity activity = station.startMain().get();
        HoroFragment horo = (HoroFragment) StationRule.open(activity, R.id.horoFragment, null);
        // Any positive count passes; no exact number of signs is required.
        StationRule.await("the signs", () -> horo.horoAdapter.getItemCount() > 0);
    }
}
