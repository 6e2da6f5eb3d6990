/*
 * Completion listener for a Firebase ID token request. On success it packs the token, the user's
 * email and display name, and an empty avatar into a SocialAccount and sends them to the server.
 * The reply goes to a UserIdCallback built with the same activity, like-count callback and failure
 * runnable. A failed task or a null result runs the failure runnable directly, so the caller hears
 * back on both paths.
 */
package app.ui3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.slyradiotv.MainActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import app.network.ApiClient;

import okhttp3.OkHttpClient;

public final class FirebaseUserCompleteListener2 implements OnCompleteListener {
    public final MainActivity activity;
    public final MainActivity.LikeCountCallback callback;
    public final Runnable onFailure;
    public final FirebaseUser user;

    public FirebaseUserCompleteListener2(MainActivity activity, FirebaseUser user, MainActivity.LikeCountCallback callback, Runnable onFailure) {
        this.activity = activity;
        this.user = user;
        this.callback = callback;
        this.onFailure = onFailure;
    }

    @Override
    public final void onComplete(Task task) {
        OkHttpClient okHttpClient = MainActivity.httpClient;
        if (task.isSuccessful() && task.getResult() != null) {
            SocialAccount firebaseUserPayload = new SocialAccount(((GetTokenResult) task.getResult()).getToken(), this.user.getEmail(), this.user.getDisplayName(), "");
            ApiClient.getService().socialLogin("addFirebaseUser", "YOUR_API_KEY", firebaseUserPayload.getIdToken(), firebaseUserPayload.getEmail(), firebaseUserPayload.getName(), firebaseUserPayload.getAvatar()).enqueue(new UserIdCallback(this.activity, this.callback, this.onFailure));
            return;
        }
        this.onFailure.run();
    }
}
