/*
 * One class serves two separate callbacks, and the meaning of owner and profile depends on which
 * one fires. As an Rx Consumer it passes PagingData to a CinemaFragment's adapter under the stored
 * Lifecycle. As a Task OnCompleteListener it handles a RegisterActivity profile update for the
 * stored FirebaseUser.
 */
package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.CinemaFragment;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import com.google.firebase.auth.FirebaseUser;
import io.reactivex.rxjava3.functions.Consumer;
import login.auth.LoginResultHandler;

public final class ProfileSaveListener implements Consumer, OnCompleteListener {
    public final Object owner;
    public final Object profile;

    public ProfileSaveListener(Object owner, Object owner2) {
        this.owner = owner;
        this.profile = owner2;
    }

    @Override
    public void accept(Object profile) {
        CinemaFragment owner = (CinemaFragment) this.owner;
        androidx.lifecycle.Lifecycle owner2 = (androidx.lifecycle.Lifecycle) this.profile;
        androidx.paging.PagingData data = (androidx.paging.PagingData) profile;
        owner.cinemaAdapter.submitData(owner2, data);
    }

    @Override
    public void onComplete(Task task) {
        RegisterActivity registerActivity = (RegisterActivity) this.owner;
        FirebaseUser profile = (FirebaseUser) this.profile;
        if (task.isSuccessful()) {
            // On success, the user's ID token is force-refreshed and passed to LoginResultHandler
            // kind 3. On failure, loading is turned off and an error sheet is shown.
            profile.getIdToken(true).addOnCompleteListener(new LoginResultHandler(3, registerActivity, profile));
        } else {
            registerActivity.setLoading(false);
            registerActivity.showErrorSheet(registerActivity.getString(R.string.erreur_lors_de_la_mise_jour_du_profil));
        }
    }
}
