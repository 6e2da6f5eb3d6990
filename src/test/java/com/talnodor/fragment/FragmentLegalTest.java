/*
 * Opens the legal notice from the settings fragment and waits until its editor, address, staff and
 * host fields show the station's values.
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
public class FragmentLegalTest {
    @Rule public StationRule station = new StationRule();

    /** Job 63: the settings' legal notice shows the station's editor, address, staff and host. */
    @Test
    public void showsTheLegalNotice() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_terms).performClick();
        StationRule.settle();
        FragmentLegal legal = (FragmentLegal) StationRule.shown(activity);
        // All four fields are tested in one await condition, so the test passes only once the
        // notice has been fully loaded.
        StationRule.await("the legal notice", () -> "Association Sly Web Radio".equals(legal.editorText.getText().toString())
                && "12 rue des Canuts, 69004 Lyon".equals(legal.addressText.getText().toString())
                && "Directrice de la publication : Claire Martin".equals(legal.staffText.getText().toString())
                && "Hébergeur associatif, Lyon".equals(legal.hostText.getText().toString()));
    }
}
