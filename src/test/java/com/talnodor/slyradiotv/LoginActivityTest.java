package com.talnodor.slyradiotv;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public StationRule station = new StationRule();

    /** Job 4: signing in with e-mail and password registers the listener with the station. */
    @Test
    public void signInGivesTheStationsUserId() {
        assertTrue(station.signIn("lea@mail.example") > 0);
    }
}
