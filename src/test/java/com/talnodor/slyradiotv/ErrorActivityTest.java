/*
 * Drives the no-connection path from the splash screen under Robolectric. The test replaces the
 * active network's capabilities with an empty set so the device reads as offline, then follows the
 * intent the splash records into ErrorActivity. It checks the page title and the retry button
 * while offline. It then restores the saved capabilities and checks that retry hands over to
 * MainActivity. Starting activities is only recorded by the shadow application, so every
 * navigation check reads that queue instead of a launched screen.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Job 3: offline with no cached station the splash opens the no-connection page; its retry
     * stays there while still offline and opens MainActivity once the network is back.
     */
    @Test
    public void offlineSplashShowsThePageAndRetryGoesOnWhenOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The real capabilities are saved before they are replaced, so the same object can be put
        // back later to bring the network online again.
        NetworkCapabilities online = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // A fresh shadow capabilities instance carries no transports or capabilities, which makes
        // the active network look disconnected to the app.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        // setup() runs create, start and resume, so the splash's connection check runs here and
        // its navigation is queued on the shadow application.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is reused, so the error page starts with whatever extras the splash
        // put on it.
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.pas_de_connexion_internet),
                ((TextView) error.findViewById(R.id.tv_no_internet_title)).getText().toString());

        error.findViewById(R.id.btn_retry).performClick();
        assertEquals(app.getString(R.string.toujours_pas_de_connexion), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here means the offline retry
        // started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(error.isFinishing());

        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        error.findViewById(R.id.btn_retry).performClick();
        // With the capabilities restored, the same button now starts MainActivity and finishes the
        // error page.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }
}
