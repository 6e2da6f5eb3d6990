package login.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodor.slywebradio.R;

/**
 * Google sign-in on the Firebase side: the login and register screens hand the Google ID token to
 * auth.signInWithCredential, and PlaybackCallbackHandler reports the outcome to a Callback.
 */
public final class GoogleSignInHelper {
    public final Context context;
    public final FirebaseAuth auth;

    public GoogleSignInHelper(Context context, FirebaseAuth auth) {
        this.context = context;
        this.auth = auth;
    }

    /**
     * Keeps the application context, so the helper never holds on to the screen that made it.
     */
    public static GoogleSignInHelper create(Context context) {
        return new GoogleSignInHelper(context.getApplicationContext(), FirebaseAuth.getInstance());
    }

    /**
     * Google's account picker, asking for the ID token that signInWithCredential takes (the web
     * client id of the Firebase project, default_web_client_id) and the e-mail address.
     */
    public Intent signInIntent() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(context, options).getSignInIntent();
    }

    /** Why a Google sign-in failed; callers switch on the ordinal. */
    public enum ErrorType {
        ACCOUNT_COLLISION,
        FIREBASE_ERROR
    }

    public interface Callback {
        void onSuccess(FirebaseUser user);

        void onError(ErrorType type, String message);
    }
}
