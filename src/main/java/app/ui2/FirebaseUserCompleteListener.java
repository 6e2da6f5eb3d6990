package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.HomeFragment.AvatarLoginCallback;

import app.ui.ResultMapper;
import app.ui3.FirebaseUserRequest;

public final class FirebaseUserCompleteListener implements OnCompleteListener {
    public final HomeFragment fragment;
    public final ac.q_2 userData;
    public final HomeFragment.AuthTokenCallback callback;

    public FirebaseUserCompleteListener(HomeFragment fragment, ac.q_2 userData, HomeFragment.AuthTokenCallback callback) {
        this.fragment = fragment;
        this.userData = userData;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // On failure or a null result nothing is sent and the callback is never invoked.
        if (task.isSuccessful() && task.getResult() != null) {
            String firebaseToken = ((ac.r_2) task.getResult()).a;
            // The photo URL is always sent as an empty string.
            FirebaseUserRequest request = new FirebaseUserRequest(firebaseToken, userData.a0(), userData.Z(), "");
            ResultMapper.getService()
                    .addFirebaseUser("addFirebaseUser", "YOUR_API_KEY", request.getIdToken(), request.getEmail(), request.getDisplayName(), request.getPhotoUrl())
                    .K(new AvatarLoginCallback(fragment, callback));
        }
    }
}
