/*
 * Opens the settings fragment, taps its privacy row and waits until the fragment then shown
 * displays the station's privacy text.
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
public class FragmentConfidentialityTest {
    @Rule public StationRule station = new StationRule();

    /** Job 63: the settings' privacy row shows the station's privacy policy. */
    @Test
    public void showsThePrivacyPolicy() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_privacy).performClick();
        StationRule.settle();
        FragmentConfidentiality privacy = (FragmentConfidentiality) StationRule.shown(activity);
        // Only the opening of the text is compared, and it runs as an await because the policy
        // text is filled in after the fragment is shown.
        StationRule.await("the policy", () -> privacy.contentText.getText().toString()
                .startsWith("Nous ne collectons que les données nécessaires"));
    }
}
