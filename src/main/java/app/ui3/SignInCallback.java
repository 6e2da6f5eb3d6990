/*
 * Receives the Google sign-in result for the login screen. Success hands the Firebase user to the
 * activity's login completion. An error clears the loading state, is logged, and gets a reaction
 * chosen by error type.
 */
package app.ui3;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import androidx.appcompat.app.AlertDialog;
import app.ui2.AccountDialogListener;
import app.ui2.MediaCallbackHandler;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

import login.auth.GoogleSignInHelper;

public final class SignInCallback implements GoogleSignInHelper.Callback {

    public final LoginActivity activity;
    private final String email;

    public SignInCallback(LoginActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(FirebaseUser user) {
        // null is passed as the second argument on this path.
        activity.completeFirebaseLogin(user, null);
    }

    @Override
    public void onError(GoogleSignInHelper.ErrorType errorType, String message) {
        LoginActivity act = activity;
        act.setLoading(false);
        Log.e("LoginActivity", "❌ Sign-in error: " + errorType + " - " + message);

        // The switch uses the enum ordinal, so reordering the ErrorType constants changes which
        // branch each error takes.
        switch (errorType.ordinal()) {
            case 0:
                // Carries this callback and the email into the positive-button listener, which
                // performs the account linking step.
                MediaCallbackHandler handler = new MediaCallbackHandler(this, email);
                new AlertDialog.Builder(act, 0)
                        .setTitle(R.string.compte_existant)
                        .setMessage(R.string.un_compte_existe_d_j_avec_cet_email_veux_tu_le_lier_google)
                        .setPositiveButton(R.string.lier_les_comptes, new ConfirmDialogClickListener(act, handler, 0))
                        .setNegativeButton(R.string.annuler, new AccountDialogListener(act, 1))
                        .show();
                break;
            case 3:
                // This error type is only logged, with no dialog or toast.
                break;
            case 1:
                Toast.makeText(act, activity.getString(R.string.error_firebase_format, message), Toast.LENGTH_LONG).show();
                break;
            default:
                // The raw message is appended straight after the generic error text; a null
                // message appears as the word null.
                Toast.makeText(act, activity.getString(R.string.erreur) + message, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
