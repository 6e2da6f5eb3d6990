/*
 * Handles Firebase task results in two roles. As a completion listener it takes an ID-token task
 * for a newly registered user and sends that user to the radio API. As a success listener it
 * finishes an email-and-password sign-in on the login screen. target and payload change type with
 * the role: a RegisterActivity and a FirebaseUser for completion, a ResponseHandler2 and a Context
 * for success. kind does not change which path runs.
 */
package login.auth;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import android.content.Context;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.ResponseHandler2;
import app.ui3.ResponseCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

public final class LoginResultHandler implements OnSuccessListener, OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public LoginResultHandler(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // Every kind runs the register flow below.
        switch (kind) {
            default:
                RegisterActivity activity = (RegisterActivity) target;
                FirebaseUser user = (FirebaseUser) payload;
                // The token task's result is a GetTokenResult. A failed task or a null result
                // stops loading and shows the token error sheet instead.
                if (task.isSuccessful() && task.getResult() != null) {
                    String idToken = ((GetTokenResult) task.getResult()).getToken();
                    // uid holds the user's email, or an empty string when none is set.
                    String uid = user.getEmail() != null ? user.getEmail() : "";
                    String displayName = user.getDisplayName();
                    if (displayName == null || displayName.isEmpty()) {
                        // For the fallback name, an email whose part before '@' is "ana" gives
                        // "ana", and an empty uid gives "Membre".
                        displayName = !uid.isEmpty() ? uid.split("@")[0] : "Membre";
                    }
                    String photoUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
                    RadioApiService apiService = (RadioApiService) ApiClient.getInstance().getService();
                    // The reply is handled by a ResponseCallback built from the activity, the
                    // profile values, the user and kind 1.
                    apiService.socialLogin("addFirebaseUser", "YOUR_API_SECRET", idToken, uid, displayName, photoUrl).enqueue(new ResponseCallback(activity, photoUrl, displayName, uid, user, 1));
                } else {
                    activity.setLoading(false);
                    activity.showErrorSheet(activity.getString(R.string.impossible_d_obtenir_le_token_d_authentification_r_essayez));
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // target must be a ResponseHandler2 whose own target is a LoginActivity; payload
        // supplies the strings.
        ResponseHandler2 signInHandler = (ResponseHandler2) this.target;
        Context context = (Context) this.payload;

        FirebaseUser user = ((AuthResult) obj).getUser();
        // A null user means no account came back, so the short session-expired message is shown
        // instead of completing the login.
        if (user != null) {
            ((LoginActivity) signInHandler.target).completeFirebaseLogin(user, null);
        } else {
            signInHandler.showBiometricError(context.getString(R.string.biometric_session_expired_short));
        }
    }

}
