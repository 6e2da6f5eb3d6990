package app.ui2;

import android.os.Trace;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.CinemaFragment;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import account.FirebaseUserInfo;
import components.Component;
import components.DependencyContainer;
import components.InstanceFactory;
import functions.ItemConsumer;
import login.auth.LoginResultHandler;
import paging.PageData;

/**
 * As in UriActionHandler, owner and profile are cast per method: a fragment with a lifecycle, a
 * label with a Component, or an activity with a user.
 */
public final class ProfileSaveListener implements ItemConsumer, OnCompleteListener, InstanceFactory {
    public final Object owner;
    public final Object profile;

    public ProfileSaveListener(Object owner, Object owner2) {
        this.owner = owner;
        this.profile = owner2;
    }

    @Override
    public void accept(Object profile) {
        CinemaFragment owner = (CinemaFragment) this.owner;
        androidx.lifecycle.l_2 owner2 = (androidx.lifecycle.l_2) this.profile;
        PageData data = (PageData) profile;
        owner.cinemaAdapter.submitData(owner2, data);
    }

    @Override
    public Object runTraced(DependencyContainer request) {
        final String email = (String) this.owner;
        final Component component = (Component) this.profile;
        try {
            // owner is used as the trace label. endSection runs in finally so the sections stay
            // balanced even if the factory throws.
            Trace.beginSection(email);
            return component.factory.runTraced(request);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void onComplete(Task task) {
        RegisterActivity registerActivity = (RegisterActivity) this.owner;
        FirebaseUserInfo profile = (FirebaseUserInfo) this.profile;
        // On success, loading stays on and a token refresh is chained to LoginResultHandler kind
        // 3. On failure, loading is turned off and an error sheet is shown.
        if (task.isSuccessful()) {
            profile.refreshToken(true).addOnCompleteListener(new LoginResultHandler(3, registerActivity, profile));
        } else {
            registerActivity.setLoading(false);
            registerActivity.showErrorSheet(registerActivity.getString(R.string.erreur_lors_de_la_mise_jour_du_profil));
        }
    }
}
