/*
 * Tests the about-the-app page, which is reached through the settings page rather than opened
 * directly. The shared open helper clicks the settings' about-app row and takes the fragment then
 * shown. One test follows the page's licences dialog and its two links in turn, reading each
 * launched intent from the Robolectric application shadow. The other changes the server's
 * published version before start-up, so the version chip shows the up-to-date text instead.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentAboutAppTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Navigates as a user does: opens settings, clicks its about-app row, settles, then casts
     * whatever fragment the activity now shows, so the cast fails if the click led elsewhere.
     */
    private static FragmentAboutApp open(MainActivity activity) {
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_about_app).performClick();
        StationRule.settle();
        return (FragmentAboutApp) StationRule.shown(activity);
    }

    /**
     * Job 62: the app's page shows the station's intellectual property text and whether the
     * published version (public/version.json) is newer; it opens the licences, the store and the
     * developer's site.
     */
    @Test
    public void showsVersionLegalTextAndLinks() {
        MainActivity activity = station.startMain().get();
        FragmentAboutApp about = open(activity);
        StationRule.await("the legal text", () -> "Propriété intellectuelle".equals(about.legalTitleView.getText().toString()));
        StationRule.await("the version", () -> activity.getString(R.string.update_available).equals(about.versionChip.getText().toString()));
        about.licensesButton.performClick();
        // The licences button opens a dialog, and its list must hold at least one entry.
        RecyclerView licences = ShadowDialog.getLatestDialog().findViewById(R.id.rv_licenses);
        assertEquals(true, licences.getAdapter().getItemCount() > 0);
        about.rateButton.performClick();
        // getNextStartedActivity hands out started intents in order, so the store intent must be
        // read before the logo click adds the site intent.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        about.logoView.performClick();
        assertEquals("https://www.developer.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** When the published version is the app's own, the page says the app is up to date. */
    @Test
    public void upToDate() {
        // Set before startMain so the page reads the changed version; this test expects "1.11" to
        // match the app's own version and produce the up-to-date text.
        station.server.store.object("version").addProperty("latestVersion", "1.11");
        MainActivity activity = station.startMain().get();
        FragmentAboutApp about = open(activity);
        StationRule.await("the version", () -> activity.getString(R.string.app_up_to_date).equals(about.versionChip.getText().toString()));
    }
}
