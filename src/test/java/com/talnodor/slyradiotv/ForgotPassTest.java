/*
 * Tests the password-reset screen against FirebaseAuth as the test setup provides it. The success
 * test first registers an account and signs out, so the reset is asked for an existing address
 * with nobody signed in. It then follows the confirmation dialog until the screen finishes. The
 * failure test checks that a malformed address is caught on the field before any request is made,
 * and that a well-formed address with no account ends in a toast. StationRule.settle runs after
 * each click that sends a request, so the asynchronous answer and its UI callbacks have landed
 * before anything is asserted.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 6: a known address gets the reset link; the confirmation closes the screen. */
    @Test
    public void sendsTheResetLinkAndCloses() {
        // Registering and then signing out leaves an account for this address while no user is
        // signed in on the screen.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("zoe@mail.example", StationRule.PASSWORD);
        FirebaseAuth.getInstance().signOut();
        ForgotPass screen = Robolectric.buildActivity(ForgotPass.class).setup().get();
        screen.etEmail.setText("zoe@mail.example");
        screen.btnReset.performClick();
        // The reset request completes asynchronously; without settling, the dialog would not exist
        // yet.
        StationRule.settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("zoe@mail.example"));
        // The button is disabled while the request runs and must be enabled again once the answer
        // arrives.
        assertTrue(screen.btnReset.isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler finishes the screen through the main looper, so the looper
        // is idled before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** A malformed address is refused on the form; an unknown one is told that no account matches. */
    @Test
    public void refusedAddressesShowTheirError() {
        ForgotPass screen = Robolectric.buildActivity(ForgotPass.class).setup().get();
        // This address has no dot in its domain, so the form refuses it locally; no settle is
        // needed because no request is sent.
        screen.etEmail.setText("personne@mail");
        screen.btnReset.performClick();
        assertEquals(app.getString(R.string.format_d_email_invalide), screen.etEmail.getError().toString());

        // This address is well formed but no account was created for it in this test, so the
        // request reaches the server and fails there.
        screen.etEmail.setText("personne@mail.example");
        screen.btnReset.performClick();
        StationRule.settle();
        assertEquals(app.getString(R.string.aucun_compte_ne_correspond_cet_email), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.btnReset.isEnabled());
        assertFalse(screen.isFinishing());
    }
}
