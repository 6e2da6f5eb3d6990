package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 5: a new account is registered with the station under its pseudo, then Welcome opens. */
    @Test
    public void registersWithTheStationAndWelcomes() {
        RegisterActivity register = StationRule.start(RegisterActivity.class).get();
        fill(register, "Jules", "jules@mail.example", StationRule.PASSWORD);
        register.registerButton.performClick();
        // peek leaves the intent in the queue, so the next line can still take it with
        // getNextStartedActivity.
        StationRule.await("the welcome screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("Jules", welcome.getStringExtra("extra_username"));
        // The app stores the station's user id once registration succeeds, and that id finds the
        // row whose e-mail is checked.
        int userId = UserPreferencesStore.getServerUserId(app);
        assertEquals("jules@mail.example",
                station.server.store.first("users", u -> u.get("id").getAsInt() == userId).get("email").getAsString());
    }

    /** The form refuses a short password; an e-mail already taken shows "account exists". */
    @Test
    public void refusedRegistrationsShowTheirError() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ines@mail.example", StationRule.PASSWORD);
        FirebaseAuth.getInstance().signOut();
        RegisterActivity register = StationRule.start(RegisterActivity.class).get();

        // "12345" is five characters, one below the six the error asks for.
        fill(register, "Ines", "ines@mail.example", "12345");
        register.registerButton.performClick();
        assertEquals(app.getString(R.string._6_caract_res_minimum), register.passwordLayout.getError().toString());
        // No dialog at all shows that the refusal stayed on the form and never reached the server.
        assertNull(ShadowDialog.getLatestDialog());

        fill(register, "Ines", "ines@mail.example", StationRule.PASSWORD);
        register.registerButton.performClick();
        StationRule.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.compte_existant),
                ((TextView) sheet.findViewById(R.id.tv_error_message)).getText().toString());
        // After the failed attempt the button is enabled again, so the user can retry.
        assertTrue(register.registerButton.isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Sets all three inputs each time, so the second attempt only differs by its password.
     */
    private static void fill(RegisterActivity register, String pseudo, String email, String password) {
        register.usernameInput.setText(pseudo);
        register.emailInput.setText(email);
        register.passwordInput.setText(password);
    }
}
