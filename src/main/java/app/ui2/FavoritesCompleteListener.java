/*
 * Continues favourite-podcast sign-in after the Firebase token task ends. A token result leads to
 * a social-login request, whose reply goes to PodcastsLoginCallback with the same listener. A
 * failed task or a null result reports failure with false instead.
 */
package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.fragment.PodcastsLoginCallback;

/**
 * Traite le résultat de la tâche Firebase : récupère le jeton, puis enregistre
 * l'utilisateur auprès de l'API.
 */
public final class FavoritesCompleteListener implements OnCompleteListener {

    public final FragmentFavoritesPodcasts fragment;
    public final FragmentFavoritesPodcasts.Listener callback;
    public final FirebaseUser user;

    public FavoritesCompleteListener(
            FragmentFavoritesPodcasts fragment,
            FirebaseUser user,
            FragmentFavoritesPodcasts.Listener callback) {
        this.fragment = fragment;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // A detached fragment gets no callback at all, not even the failure.
        if (!fragment.isAdded()) return;
        if (task.isSuccessful() && task.getResult() != null) {
            GetTokenResult authResult = (GetTokenResult) task.getResult();
            FirebaseUser user = this.user;
            // A user without a photo sends an empty string in place of the photo URL.
            fragment.scope.socialLogin("addFirebaseUser", "YOUR_API_KEY", authResult.getToken(), user.getEmail(), user.getDisplayName(), user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "").enqueue(new PodcastsLoginCallback(fragment, callback));
            return;
        }
        callback.onFailure(false);
    }
}
