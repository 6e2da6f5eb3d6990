/*
 * Checks the about-us page, reached by clicking the about row of the settings page, and waits
 * until its slogan, studio and presentation views all hold the expected station texts. The three
 * views are tested in one condition, so the wait ends only once all of them are filled.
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
public class FragmentAboutUsTest {
    @Rule public StationRule station = new StationRule();

    /** Job 62: "about us", from the settings, shows the station's slogan, studio and presentation. */
    @Test
    public void showsTheStationsPresentation() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_about).performClick();
        StationRule.settle();
        FragmentAboutUs about = (FragmentAboutUs) StationRule.shown(activity);
        StationRule.await("the presentation", () -> "La radio qui vous ressemble".equals(about.sloganView.getText().toString())
                && "Studio de la Croix-Rousse".equals(about.studioView.getText().toString())
                && about.aboutTextView.getText().toString().startsWith("Sly Web Radio est une radio associative"));
    }
}
