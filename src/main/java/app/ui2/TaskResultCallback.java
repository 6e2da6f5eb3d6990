/*
 * Receives the completion of a Firebase ID-token task and sends the token, with the signed-in
 * user's email and display name, to the socialLogin call, then enqueues a callback on it. Mode 0
 * serves FragmentFavoritesNews and also sends the user's photo URL. Every other mode serves
 * FragmentPodcastsDetails, sends an empty photo URL and uses the service from ResultMapper.
 */
package app.ui2;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.FragmentFavoritesNews;
import com.talnodor.fragment.FragmentPodcastsDetails;

import app.ui.ResultMapper;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.talnodor.fragment.NewsLoginCallback;
import com.talnodor.fragment.UserIdCallback;


public final class TaskResultCallback implements OnCompleteListener {
    public final int mode;

    public final Object source;
    public final Object list;
    public final Object sink;

    /**
     * The objects must match the mode: a fragment, a FirebaseUser and a listener of that
     * fragment's type; otherwise onComplete throws ClassCastException.
     */
    public TaskResultCallback(Object source, Object list, Object sink, int mode) {
        this.mode = mode;
        this.source = source;
        this.list = list;
        this.sink = sink;
    }

    @Override
    public void onComplete(Task task) {
        switch (mode) {
            case 0: {
                FragmentFavoritesNews source = (FragmentFavoritesNews) this.source;
                FirebaseUser list = (FirebaseUser) this.list;
                FragmentFavoritesNews.Listener sink = (FragmentFavoritesNews.Listener) this.sink;
                // Once the fragment has been detached, nothing happens, and the listener is not
                // told either way.
                if (source.isAdded()) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        // A null photo URL is sent as an empty string; the reply goes to
                        // NewsLoginCallback together with the listener.
                        source.scope.socialLogin("addFirebaseUser", "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc",
                                ((GetTokenResult) task.getResult()).getToken(), list.getEmail(), list.getDisplayName(),
                                list.getPhotoUrl() != null ? list.getPhotoUrl().toString() : "")
                                .enqueue(new NewsLoginCallback(source, sink));
                    } else {
                        // A failed task, or one with no result, is reported to the listener as
                        // onFailure(false).
                        sink.onFailure(false);
                    }
                }
                return;
            }

            default: {
                FragmentPodcastsDetails source = (FragmentPodcastsDetails) this.source;
                FirebaseUser list = (FirebaseUser) this.list;
                FragmentPodcastsDetails.UserIdListener sink = (FragmentPodcastsDetails.UserIdListener) this.sink;
                // Unlike mode 0, this branch neither checks isAdded nor notifies the listener when
                // the task fails.
                if (task.isSuccessful() && task.getResult() != null) {
                    // The value read here is the ID token from the result; it is sent as the third
                    // argument to socialLogin.
                    String userId = ((GetTokenResult) task.getResult()).getToken();
                    ResultMapper.getService()
                            .socialLogin("addFirebaseUser", "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc",
                                    userId, list.getEmail(), list.getDisplayName(), "")
                            .enqueue(new UserIdCallback(source, sink));
                }
                return;
            }
        }
    }
}
