package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Job 4: the drawer header's login entry opens the login screen; signing in with e-mail and
     * password registers the listener with the station.
     */
    @Test
    public void signInGivesTheStationsUserId() {
        MainActivity main = station.startMain().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ic_auth).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(station.signIn("lea@mail.example") > 0);
    }

    /** The Google button opens Google's sign-in screen (which reports that this host has no Play services). */
    @Test
    public void googleButtonOpensGooglesSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.btnGoogleLogin.performClick();
        Intent hub = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", hub.getComponent().getClassName());
    }

    /**
     * A malformed e-mail is refused on the form; a wrong password shows the error sheet with its
     * reason, leaves the listener signed out and the form usable again.
     */
    @Test
    public void refusedSignInsShowTheirError() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("noe@mail.example", StationRule.PASSWORD);
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.etEmail.setText("noe@mail");
        login.etPassword.setText("wrong-password");
        login.btnLogin.performClick();
        assertEquals(app.getString(R.string.email_invalide), login.layoutEmail.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        login.etEmail.setText("noe@mail.example");
        login.btnLogin.performClick();
        StationRule.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(app.getString(R.string.mot_de_passe_incorrect),
                ((TextView) sheet.findViewById(R.id.tv_error_message)).getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(UserPreferencesStore.getServerUserId(app) <= 0);
        assertTrue(login.btnLogin.isEnabled());
    }
}
