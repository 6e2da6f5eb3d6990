package app.chat2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import app.ui2.ProfileSaveListener;

/**
 * Result of creating an e-mail account on the sign-up screen. The new account takes the chosen
 * pseudo as its display name; ProfileSaveListener then goes on with the server registration. A
 * failure turns loading off and shows why in the error sheet.
 */
public final class RegistrationCompleteHandler implements OnCompleteListener<AuthResult> {
    public final RegisterActivity activity;
    public final String pseudo;

    public RegistrationCompleteHandler(RegisterActivity activity, String pseudo) {
        this.activity = activity;
        this.pseudo = pseudo;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful() && task.getResult() != null && task.getResult().getUser() != null) {
            FirebaseUser user = task.getResult().getUser();
            UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder().setDisplayName(pseudo).build();
            user.updateProfile(profile).addOnCompleteListener(new ProfileSaveListener(activity, user));
            return;
        }
        activity.setLoading(false);
        Exception error = task.getException();
        // An e-mail already in use gets its own text; any other failure shows its message.
        if (error instanceof FirebaseAuthUserCollisionException) {
            activity.showErrorSheet(activity.getString(R.string.compte_existant));
        } else {
            activity.showErrorSheet(error != null && error.getLocalizedMessage() != null
                    ? error.getLocalizedMessage() : activity.getString(R.string.erreur));
        }
    }
}
