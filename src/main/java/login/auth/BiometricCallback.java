/*
 * Receives BiometricPrompt results for a saved login: on success it signs in to Firebase with the
 * email and password given at construction, and otherwise it ends the login screen's loading state
 * and reports the problem. The FirebaseAuth comes from the CredentialsStore's valuesByKey field.
 * The ResponseHandler2's target must be a LoginActivity, because the error and failure paths cast
 * it. Sign-in results go to a LoginResultHandler of kind 0 on success and to a LoginFailureHandler
 * on failure.
 */
package login.auth;

import android.widget.Toast;

import app.ui2.ResponseHandler2;

import androidx.activity.ComponentActivity;
import androidx.biometric.BiometricPrompt;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final CredentialsStore store;
    public final String email;
    public final String password;
    public final ResponseHandler2 loginHandler;
    public final ComponentActivity context;

    public BiometricCallback(CredentialsStore store, String email, String str2, ResponseHandler2 loginHandler, ComponentActivity context) {
        this.store = store;
        this.email = email;
        this.password = str2;
        this.loginHandler = loginHandler;
        this.context = context;
    }

    @Override
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        ResponseHandler2 loginHandler = this.loginHandler;
        // 10 and 13 are user cancellations: just stop the loading state
        if (i == 10 || i == 13) {
            ((LoginActivity) loginHandler.target).setLoading(false);
            return;
        }
        // Any other error code passes the prompt's own error text to showBiometricError.
        loginHandler.showBiometricError(charSequence.toString());
    }

    @Override
    public final void onAuthenticationFailed() {
        // Runs when a biometric was read but not matched. Loading stops and a short toast shows
        // the not-recognized text; duration 0 is Toast.LENGTH_SHORT.
        String string = context.getString(R.string.biometric_not_recognized);

        ResponseHandler2 loginHandler = this.loginHandler;
        LoginActivity loginActivity = (LoginActivity) loginHandler.target;
        loginActivity.setLoading(false);
        Toast.makeText(loginActivity, string, 0).show();
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        FirebaseAuth firebaseAuth = (FirebaseAuth) this.store.valuesByKey;
        String str = this.email;
        String str2 = this.password;

        // The LoginResultHandler's onSuccess casts its target to ResponseHandler2 and its payload
        // to Context, so the argument order here matters.
        firebaseAuth.signInWithEmailAndPassword(str, str2).addOnSuccessListener(new LoginResultHandler(0, this.loginHandler, this.context)).addOnFailureListener(new LoginFailureHandler(this, this.loginHandler, this.context));
    }
}
