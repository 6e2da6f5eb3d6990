/*
 * Serves two unrelated listener roles, chosen by the types of owner and argument. As a task
 * listener it finishes a Firebase sign-in for a GoogleSignInHelper and passes either the current
 * user or a classified error to the helper's Callback. As a team click listener it records the
 * clicked team's list and position in ShareHelper's static fields, then navigates from the
 * HomeFragment to the team details.
 */
package login.auth;

import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import app.ui.TeamAdapter;

import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.Team;
import com.talnodor.slywebradio.R;

import app.ui2.ActionRunnable2;
import app.ui2.TeamResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.ui3.BaseActivity;
import app.ui3.TeamDetailsArgs;

import com.talnodor.fragment.HomeFragment;

import sharing.ShareHelper;

import app.util.AppUtils;

public final class PlaybackCallbackHandler implements OnCompleteListener, TeamAdapter.TeamClickListener {
    public final Object owner;
    public final Object argument;

    public PlaybackCallbackHandler(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onComplete(Task task) {
        GoogleSignInHelper googleSignInHelper = (GoogleSignInHelper) this.owner;
        GoogleSignInHelper.Callback callback = (GoogleSignInHelper.Callback) this.argument;
        if (task.isSuccessful()) {
            callback.onSuccess(googleSignInHelper.auth.getCurrentUser());
            return;
        }
        Throwable exception = task.getException();
        Log.e("GoogleSignInHelper", "❌ Connexion Firebase échouée", exception);
        // A collision exception maps to ACCOUNT_COLLISION. Any other failure is FIREBASE_ERROR,
        // using the localized unknown-error text when there is no exception.
        if (exception instanceof FirebaseAuthUserCollisionException) {
            callback.onError(GoogleSignInHelper.ErrorType.ACCOUNT_COLLISION, exception.getMessage());
        } else {
            callback.onError(GoogleSignInHelper.ErrorType.FIREBASE_ERROR, exception != null ? exception.getMessage() : googleSignInHelper.context.getString(R.string.error_unknown));
        }
    }
    @Override
    public final void onTeamClick(Team team) {
        TeamResponseCallback binder = (TeamResponseCallback) this.owner;
        List list = (List) this.argument;
        HomeFragment baseFragment = binder.fragment;
        View view = baseFragment.getView();
        // A fragment without a view ignores the click.
        if (view != null) {
            // indexOf returns -1 for a team that is not in the list, and Math.max turns that into
            // 0, the first item.
            int index = Math.max(list.indexOf(team), 0);
            // The list is copied, so later changes to the passed list do not reach
            // ShareHelper.items.
            ShareHelper.items = new ArrayList<>(list);
            ShareHelper.counter = index;
            TeamDetailsArgs teamDetailsArgs = new TeamDetailsArgs();
            // The method returns after a successful navigation, or when the host activity is not a
            // BaseActivity. Only a failed navigation inside a BaseActivity shows the navigation
            // error, which is given an ActionRunnable2 built from the binder and the same
            // arguments.
            if (AppUtils.navigateSafely(view, teamDetailsArgs) || !(baseFragment.getActivity() instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) baseFragment.getActivity()).showNavigationError(new ActionRunnable2(1, binder, teamDetailsArgs));
        }
    }
}

