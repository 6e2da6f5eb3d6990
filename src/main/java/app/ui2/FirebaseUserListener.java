/*
 * Completion listener for a Firebase ID-token request. When the task succeeds with a result and
 * the chat fragment is still attached, it sends the token, together with the user's email and
 * display name, in a social login call. The reply goes to UserIdCallback. A failed task, a null
 * result or a detached fragment ends silently, without a request or a callback.
 */
package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public final class FirebaseUserListener implements OnCompleteListener {

    public final ChatFragment activity;
    public final FirebaseUser request;
    public final ChatFragment.IdCallback callback;

    public FirebaseUserListener(ChatFragment activity, FirebaseUser request, ChatFragment.IdCallback callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            ChatFragment activity = this.activity;
            if (activity.isAdded()) {
                // The token string is passed in the uid argument of socialLogin.
                String uid = ((GetTokenResult) task.getResult()).getToken();
                FirebaseUser req = this.request;
                // The photo is sent as an empty string.
                // The reply is handed to UserIdCallback, which receives the original callback.
                activity.apiService.socialLogin("addFirebaseUser", "API_KEY_PLACEHOLDER", uid, req.getEmail(), req.getDisplayName(), "").enqueue(new UserIdCallback(activity, this.callback));
            }
        }
    }
}
