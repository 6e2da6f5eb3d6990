/*
 * Completes sign-in with the backend after Firebase returns the user's ID token. The name falls
 * back from display name to email to a default string, and the photo URL falls back to an empty
 * string. These values are passed to the socialLogin call, and the callback receives the name, the
 * photo URL, the stored string and the fallback task. If the token task fails or has no result, it
 * logs an error and runs the fallback.
 */
package app.ui3;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.talnodor.slywebradio.R;

import app.ui.ResultMapper;

// Registers the Firebase user with the backend once the token task completes; runs the fallback on failure.
public final class FirebaseUserCompleteListener implements OnCompleteListener {
    /**
     * Despite its name, this is a string. It is only passed on to ResponseCallback.
     */
    public final String listener;
    public final FirebaseUser user;
    public final AudienceLogTask fallback;
    public final AudioRecorderActivity activity;

    public FirebaseUserCompleteListener(AudioRecorderActivity activity, AudienceLogTask fallback, FirebaseUser user, String listener) {
        this.activity = activity;
        this.fallback = fallback;
        this.user = user;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task tokenTask) {
        // Both checks are needed: a successful task with a null result would otherwise fail when
        // the token is read.
        if (tokenTask.isSuccessful() && tokenTask.getResult() != null) {
            String idToken = ((GetTokenResult) tokenTask.getResult()).getToken();
            FirebaseUser fbUser = this.user;
            String name = fbUser.getDisplayName();
            AudioRecorderActivity activity = this.activity;
            // Example: a user with no display name and no email gets the localized
            // default_username.
            if (name == null || name.isEmpty()) name = fbUser.getEmail() != null ? fbUser.getEmail() : activity.getString(R.string.default_username);
            String photoUrl = fbUser.getPhotoUrl() != null ? fbUser.getPhotoUrl().toString() : "";
            // The request fields are read back from this object, so the values sent are the same
            // ones it holds.
            SocialAccount body = new SocialAccount(idToken, fbUser.getEmail(), name, photoUrl);
            ResultMapper.getService().socialLogin("addFirebaseUser", "YOUR_API_KEY", body.getIdToken(), body.getEmail(), body.getName(), body.getAvatar()).enqueue(new ResponseCallback(activity, name, photoUrl, this.listener, this.fallback, 0));
        } else {
            Log.e("DEBUG_LIKE", "Echec Token Firebase");
            // The fallback is an AudienceLogTask, so this only logs that the user is not
            // identified.
            this.fallback.run();
        }
    }
}
