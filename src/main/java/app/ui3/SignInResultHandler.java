package app.ui3;

import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import login.auth.GoogleSignInHelper;
import login.auth.LoginResultHandler;

/**
 * Routes the Firebase side of a Google sign-up to RegisterActivity: a signed-in user goes on to
 * the ID token and the server account (LoginResultHandler), a failure ends loading and shows the
 * error sheet.
 */
public final class SignInResultHandler implements GoogleSignInHelper.Callback {
    public final RegisterActivity activity;
    public final String email;

    public SignInResultHandler(RegisterActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(FirebaseUser user) {
        // Loading stays on until the server registration answers.
        user.getIdToken(true).addOnCompleteListener(new LoginResultHandler(3, activity, user));
    }

    @Override
    public void onError(GoogleSignInHelper.ErrorType type, String message) {
        activity.setLoading(false);
        Log.e("RegisterActivity", "Google sign-up failed for " + email + ": " + type + " - " + message);
        // An e-mail already registered with a password is named as such; anything else shows the
        // Firebase message.
        if (type == GoogleSignInHelper.ErrorType.ACCOUNT_COLLISION) {
            activity.showErrorSheet(activity.getString(R.string.compte_existant));
        } else {
            activity.showErrorSheet(activity.getString(R.string.error_firebase_format, message));
        }
    }
}
