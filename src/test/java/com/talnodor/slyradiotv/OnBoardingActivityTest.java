/*
 * Checks that the intro runs on the boarding design the splash leaves in the "UserPreferences"
 * store. The splash is run first and waited on until it has cached that design, then closed. The
 * intro is then started on its own, paged to its last card and left through its start button,
 * which must open MainActivity and clear the first_login flag.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Job 2: the intro shows one card per screen of the station's boarding design (loaded by the
     * splash), steps through them and then opens MainActivity, once.
     */
    @Test
    public void stepsThroughTheStationsCardsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The intro reads the cache the splash fills, so the test waits for boarding_screens_cache
        // before starting the intro.
        StationRule.await("the boarding design", () -> app.getSharedPreferences("UserPreferences", 0)
                .getString("boarding_screens_cache", null) != null);
        splash.pause().stop().destroy();
        // The splash's own next screen is dropped here, so the later getNextStartedActivity
        // returns the start that the intro makes.
        shadowOf(app).clearNextStartedActivities();

        OnBoardingActivity intro = StationRule.start(OnBoardingActivity.class).get();
        assertEquals(3, intro.viewPager.getAdapter().getCount());
        View next = intro.findViewById(R.id.btn_next_arrow);
        View start = intro.findViewById(R.id.btn_start);
        assertEquals(View.GONE, start.getVisibility());
        next.performClick();
        // Two clicks move from card 0 to card 2, the last of the three, which is the only card
        // where the start button is expected to show.
        next.performClick();
        StationRule.settle();
        assertEquals(2, intro.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, start.getVisibility());

        // The notification permission is granted before the click, so the test does not depend on
        // a request for it.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        start.performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("UserPreferences", 0).getBoolean("first_login", true));
    }
}
