package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.FragmentFavoritesPodcasts;

import auth.FirebaseAuthResult;
import auth.FirebaseUserInfo;

/**
 * Traite le résultat de la tâche Firebase : récupère le jeton, puis enregistre
 * l'utilisateur auprès de l'API.
 */
public final class FavoritesCompleteListener implements OnCompleteListener {

    public final FragmentFavoritesPodcasts fragment;
    public final FragmentFavoritesPodcasts.Listener callback;
    public final FirebaseUserInfo user;

    public FavoritesCompleteListener(
            FragmentFavoritesPodcasts fragment,
            FirebaseUserInfo user,
            FragmentFavoritesPodcasts.Listener callback) {
        this.fragment = fragment;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // Once the fragment is detached, callback receives nothing at all.
        if (!fragment.isAdded()) return;
        if (task.isSuccessful() && task.getResult() != null) {
            FirebaseAuthResult authResult = (FirebaseAuthResult) task.getResult();
            FirebaseUserInfo user = this.user;
            // A null photo URL is sent as an empty string. The reply is handled by
            // PodcastsLoginCallback.
            fragment.apiService.sendUserAction("addFirebaseUser", "YOUR_API_KEY", authResult.token, user.getDisplayName(), user.getEmail(), user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "").enqueue(new FragmentFavoritesPodcasts.PodcastsLoginCallback(fragment, callback));
            return;
        }
        // A failed task and a successful task with a null result both report failure with false.
        callback.onFailure(false);
    }
}
