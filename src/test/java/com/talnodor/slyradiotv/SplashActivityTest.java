/*
 * Runs SplashActivity against the station replacement, which answers unpaid unless
 * answerPaid(true) is set. A paid station leads the first launch to the intro. An unpaid one stops
 * at a non-cancelable notice whose button opens ErrorActivity. A required update stops at a
 * non-cancelable dialog whose button opens a view intent. The two dialog tests advance the main
 * looper by ten seconds to show the splash opens nothing on its own, and awaitDialog and
 * awaitNextScreen share the waiting and the cancelable check.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 1: a paid station's settings take the first launch on to the intro. */
    @Test
    public void paidStationOpensTheIntroOnFirstLaunch() {
        // Without this the station replacement answers unpaid, as the second test relies on.
        station.server.answerPaid(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitNextScreen();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The paid check: an unpaid station stops at the splash's non-dismissable notice. */
    @Test
    public void unpaidStationStopsAtTheSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = awaitDialog();
        // Ten seconds of looper time run any delayed step the splash has queued. No started
        // activity afterwards shows the notice really holds the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.service_disabled_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        // The intent carries error_type 4. The default of 0 would mean the extra is missing.
        assertEquals(4, error.getIntExtra("error_type", 0));
    }

    /** Another version_code with update_required holds the splash at the update dialog. */
    @Test
    public void requiredUpdateHoldsTheSplash() {
        station.server.answerPaid(true);
        // A version_code other than the app's, together with update_required 1, is what this test
        // expects to trigger the update dialog.
        station.server.store.object("settings").addProperty("version_code", "22.0.0");
        station.server.store.object("settings").addProperty("update_required", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = awaitDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.une_nouvelle_version_est_requise),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button's intent is a plain ACTION_VIEW on the address from the station's settings.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://www.radio.example/app", store.getDataString());
    }

    private AlertDialog awaitDialog() {
        StationRule.await("the splash's dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every dialog these tests wait for must not be cancelable, so the back button cannot get
        // past it.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    /** Lets the splash's minimum display time pass until it opens the next screen. */
    private Intent awaitNextScreen() {
        // Each poll advances the main looper by 100 ms of its own clock, so the splash's display
        // delay runs out while await keeps polling. The whole wait still fails after ten real
        // seconds.
        StationRule.await("the next screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // get takes the intent out of the queue after the peek found it.
        return shadowOf(app).getNextStartedActivity();
    }
}
