/*
 * Completion listener for a Firebase ID token request for a signed-in user. When the task succeeds
 * with a result, the token is sent to the social login endpoint along with the user's email and
 * display name. The reply goes to an AvatarLoginCallback holding the same fragment and
 * AuthTokenCallback. A failed task, or one with no result, does nothing.
 */
package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.talnodor.fragment.AvatarLoginCallback;
import com.talnodor.fragment.HomeFragment;

import app.ui.ResultMapper;

public final class FirebaseUserCompleteListener implements OnCompleteListener {
    public final HomeFragment fragment;
    public final FirebaseUser userData;
    public final HomeFragment.AuthTokenCallback callback;

    public FirebaseUserCompleteListener(HomeFragment fragment, FirebaseUser userData, HomeFragment.AuthTokenCallback callback) {
        this.fragment = fragment;
        this.userData = userData;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            String firebaseToken = ((GetTokenResult) task.getResult()).getToken();
            ResultMapper.getService()
                    .socialLogin("addFirebaseUser", "YOUR_API_KEY", firebaseToken, userData.getEmail(), userData.getDisplayName(), "")
                    .enqueue(new AvatarLoginCallback(fragment, callback));
        }
    }
}
