package login.auth;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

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
