package login.auth;

import account.FirebaseAuthResult;
import account.FirebaseUserInfo;
import account.SignInResult;

import android.content.Context;
import android.content.Intent;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.session.SessionPrimary;
import app.ui2.SignInResultHandler;
import app.ui3.ResponseCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import messaging.IntentHandler;
import messaging.TaskRegistry;

import screen.HostActivity;

/**
 * One object serves several Task callbacks. Which fields mean what depends on the method invoked:
 * target and payload are cast differently in each, so every constructor call must pass the types
 * the intended method expects.
 */
public final class LoginResultHandler implements OnSuccessListener, OnCompleteListener, Continuation {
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
        // kind 1 forwards the Intent to its handler. Every other kind runs the register flow
        // below.
        switch (kind) {
            case 1:
                IntentHandler intentHandler = (IntentHandler) target;
                Intent intent = (Intent) payload;
                intentHandler.handleIntent(intent);
                return;
            default:
                RegisterActivity activity = (RegisterActivity) target;
                FirebaseUserInfo user = (FirebaseUserInfo) payload;
                // A successful task with a null result is treated as a failure too, so the error
                // sheet still shows.
                if (task.isSuccessful() && task.getResult() != null) {
                    String idToken = ((FirebaseAuthResult) task.getResult()).token;
                    // The email doubles as the uid sent to the backend. A missing email becomes ""
                    // rather than null.
                    String uid = user.getEmail() != null ? user.getEmail() : "";
                    String displayName = user.getDisplayName();
                    if (displayName == null || displayName.isEmpty()) {
                        displayName = !uid.isEmpty() ? uid.split("@")[0] : "Membre";
                    }
                    String photoUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
                    RadioApiService apiService = (RadioApiService) ApiClient.getInstance().getService();
                    apiService.socialLogin("addFirebaseUser", "YOUR_API_SECRET", idToken, uid, displayName, photoUrl).send(new ResponseCallback(activity, photoUrl, displayName, uid, user, 1));
                } else {
                    activity.setLoading(false);
                    activity.showErrorSheet(activity.getString(R.string.impossible_d_obtenir_le_token_d_authentification_r_essayez));
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // target must be a SignInResultHandler whose own target is a LoginActivity; payload
        // supplies the strings.
        SignInResultHandler signInHandler = (SignInResultHandler) this.target;
        Context context = (HostActivity) this.payload;

        SessionPrimary user = ((SignInResult) obj).getUser();
        // A null user is reported as an expired session rather than a crash.
        if (user != null) {
            ((LoginActivity) signInHandler.target).completeFirebaseLogin(user, null);
        } else {
            signInHandler.onError(context.getString(R.string.biometric_session_expired_short));
        }
    }

    @Override
    public final Object then(Task task) {
        TaskRegistry registry = (TaskRegistry) this.target;
        String str = (String) this.payload;

        // The pending entry is dropped whatever the task's outcome. The removal locks on the
        // registry instance.
        synchronized (registry) {
            registry.pending.remove(str);
        }
        // The same task is returned unchanged, so the chain continues with its original result or
        // failure.
        return task;
    }
}
