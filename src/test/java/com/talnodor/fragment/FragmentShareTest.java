/*
 * Robolectric test of the share screen, opened from the drawer. Each click is followed by reading
 * the next activity intent the application started, so clicks and reads must alternate in step.
 * unwrap lets the checks treat an intent wrapped in a chooser and a direct one in the same way.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentShareTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Takes the next started activity intent off Robolectric's queue, so each call consumes one
     * intent, and returns null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 64: the drawer's share entry shares the app's link with other apps, by e-mail or SMS, and opens the store to rate it. */
    @Test
    public void sharesTheApp() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        FragmentShare share = (FragmentShare) FragmentSettingsTest.drawer(activity, R.id.fragmentShare);
        // The expected share text: the share_app_text string formatted with the app link.
        String text = activity.getString(R.string.share_app_text, "https://www.radio.example/app");
        share.requireView().findViewById(R.id.ll_apps).performClick();
        // The apps row wraps its ACTION_SEND in a chooser, and the inner intent carries the text.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        share.requireView().findViewById(R.id.ll_mail).performClick();
        // Mail and SMS intents may come direct or inside a chooser; unwrap accepts both before the
        // scheme is checked.
        Intent mail = unwrap(next());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        share.requireView().findViewById(R.id.ll_sms).performClick();
        Intent sms = unwrap(next());
        assertTrue(sms.getDataString().startsWith("sms"));
        share.requireView().findViewById(R.id.cardRateApp).performClick();
        // The rate card's target must name this app's package, whatever URI form it takes.
        assertTrue(unwrap(next()).getDataString().contains(activity.getPackageName()));
    }

    /**
     * Returns the intent held in a chooser's EXTRA_INTENT, or the intent itself when it is not a
     * chooser.
     */
    private static Intent unwrap(Intent intent) {
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }
}
