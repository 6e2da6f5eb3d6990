package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.auth.FirebaseAuthResult;
import app.auth.FirebaseUserInfo;
import app.models.FirebaseUserRequest;

public final class FirebaseUserListener implements OnCompleteListener {

    public final ChatFragment activity;
    public final FirebaseUserInfo request;
    public final ChatFragment.IdCallback callback;

    public FirebaseUserListener(ChatFragment activity, FirebaseUserInfo request, ChatFragment.IdCallback callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // A failed task or a null result does nothing, and the callback is never invoked.
        if (task.isSuccessful() && task.getResult() != null) {
            ChatFragment activity = this.activity;
            // Skipped once the fragment is detached, since apiService belongs to it.
            if (activity.isAdded()) {
                String uid = ((FirebaseAuthResult) task.getResult()).uid;
                FirebaseUserInfo req = this.request;
                // The photo is sent as an empty string.
                FirebaseUserRequest revealRequest = new FirebaseUserRequest(uid, req.getDisplayName(), req.getEmail(), "");
                // The reply is handed to UserIdCallback, which receives the original callback.
                activity.apiService.postAction("addFirebaseUser", "API_KEY_PLACEHOLDER", revealRequest.getUid(), revealRequest.getName(), revealRequest.getEmail(), revealRequest.getPhoto()).enqueue(new ChatFragment.UserIdCallback(activity, this.callback));
            }
        }
    }
}
