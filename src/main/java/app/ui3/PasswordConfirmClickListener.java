/*
 * Confirms the re-authentication dialog by signing in with a Google credential. The pending
 * handler carries the original SignInCallback as its owner and a token string as its payload. That
 * token becomes the credential's ID token. When the Firebase sign-in completes,
 * PlaybackCallbackHandler receives the result together with a new SignInCallback for the same
 * activity.
 */
package app.ui3;

import android.content.DialogInterface;
import android.widget.EditText;

import login.auth.GoogleSignInHelper;
import login.auth.PlaybackCallbackHandler;
import com.talnodor.slyradiotv.LoginActivity;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import app.ui2.MediaCallbackHandler;

public final class PasswordConfirmClickListener implements DialogInterface.OnClickListener {
    public final EditText passwordInput;
    public final MediaCallbackHandler pending;

    public PasswordConfirmClickListener(EditText passwordInput, MediaCallbackHandler pending) {
        this.passwordInput = passwordInput;
        this.pending = pending;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = BaseActivity.DEFAULT_VALUE;
        this.passwordInput.getText().toString();
        MediaCallbackHandler pending = this.pending;
        SignInCallback callback = (SignInCallback) pending.owner;
        String payload = (String) pending.payload;
        LoginActivity activity = callback.activity;
        GoogleSignInHelper authHelper = activity.biometricHelper;
        SignInCallback signInCallback = new SignInCallback(activity, payload);
        authHelper.getClass();
        // The second argument is the access token and is passed as null, so only the ID token goes
        // into the credential.
        AuthCredential request = GoogleAuthProvider.getCredential(payload, null);
        authHelper.auth.signInWithCredential(request).addOnCompleteListener(new PlaybackCallbackHandler(authHelper, signInCallback));
    }
}
