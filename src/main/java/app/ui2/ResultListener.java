package app.ui2;

import android.content.res.ColorStateList;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.View;

import app.navigation.NavigateAction;
import app.ui.FavoritePodcastAdapter;
import app.ui.NewsAdapter2;
import app.ui.ShowAdapter;
import app.ui.TeamAdapter;
import app.ui3.BaseActivity;
import app.ui3.TeamDetailsArgs;
import app.util.AppUtils;
import androidx.credentials.playservices.HiddenActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.api.models.News;
import com.talnodor.api.models.Team;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentTeam;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.slywebradio.R;
import sharing.ShareHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * One class backs many unrelated callbacks. Each method casts target to the type its caller used,
 * and kind is read only by invoke.
 */
public final class ResultListener implements w4.b_2.d_2, FavoritePodcastAdapter.Callback, TeamAdapter.TeamClickListener, ShowAdapter.ShowActionHost, NewsAdapter2.NewsClickListener, SwipeRefreshLayout.OnRefreshListener, Continuation, g2.o_2.a_2, l4.o1_2.c_2, OnSuccessListener, OnFailureListener {
    public final int kind;
    public final Object target;

    public ResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNewsClick(News news) {
        NewsListFragment newsListFragment;
        newsListFragment = (NewsListFragment) this.target;
        newsListFragment.openNews(news);
    }

    @Override
    public void onTeamClick(Team team) {
        int iMax;
        FragmentTeam fragmentTeam = (FragmentTeam)this.target;
        // Without a fragment view there is nothing to navigate from, so the click is ignored.
        View view2 = fragmentTeam.S;
        if (view2 != null) {
            List<Team> teams = fragmentTeam.teams;
            if (teams != null) {
                // indexOf gives -1 for a team not in the list, and the clamp turns that into 0,
                // the first team.
                iMax = Math.max(teams.indexOf(team), 0);
                teams = fragmentTeam.teams;
                // A copy is stored, so later changes to the fragment's list do not alter the
                // shared one.
                ShareHelper.items = new ArrayList(teams);
                ShareHelper.counter = iMax;
                TeamDetailsArgs teamDetailsArgs = new TeamDetailsArgs();
                // When navigation fails, a retry action is offered only if the host is a
                // BaseActivity; otherwise the click is lost.
                if (!AppUtils.navigateSafely(view2, teamDetailsArgs)) {
                    if (fragmentTeam.j() instanceof BaseActivity) {
                        ((BaseActivity) fragmentTeam.j()).showNavigationError(new NavigateAction(1, fragmentTeam, teamDetailsArgs));
                    }
                }
            }
        }
    }

    @Override
    public void d(w4.b_2 palette) {
        BioArtistImageTarget imageTarget;
        int tint;
        imageTarget = (BioArtistImageTarget)this.target;
        BiosArtistFragment biosArtistFragment = imageTarget.fragment;
        if (palette != null && biosArtistFragment.y()) {
            int color = h0.a_2.getColor(biosArtistFragment.X(), R.color.dark_blue);
            w4.b_2.e_2 swatch = palette.e;
            // The fallback is swatch e's d value when that swatch exists, otherwise dark_blue, and
            // palette.a returns it when its own target has no colour.
            int fallbackColor = swatch != null ? swatch.d : color;
            tint = palette.a(w4.d_2.e, fallbackColor);
            FloatingActionButton floatingActionButton2 = biosArtistFragment.playFab;
            if (floatingActionButton2 != null) {
                floatingActionButton2.setBackgroundTintList(ColorStateList.valueOf(tint));
            }
            MaterialButton materialButton = biosArtistFragment.followButton;
            if (materialButton != null) {
                materialButton.setIconTint(ColorStateList.valueOf(tint));
                biosArtistFragment.followButton.setTextColor(tint);
                biosArtistFragment.followButton.setStrokeColor(ColorStateList.valueOf(tint));
            }
        }
    }

    @Override
    public void i(l4.k_2 binder, int i) throws RemoteException {
        binder.y1(((l4.o1_2) this.target).c, i);
    }

    @Override
    public void invoke(Object o) {
        int kindValue;
        d2.h0_2.c_2 listener;
        kindValue = this.kind;
        listener = (d2.h0_2.c_2)o;
        // Kinds 8, 9 and 10 each expect a different target type, and any other kind assumes an
        // l4.t1_2.c_2 target.
        switch (kindValue) {
            case 8:
                listener.T(((k2.p0_2)this.target).e);
                return;
            case 9:
                listener.L((d2.b0_2)this.target);
                return;
            case 10:
                listener.g0(((l4.o5_2)this.target).g);
                return;
            default:
                listener.g0(((l4.t1_2.c_2)this.target).a.g);
                return;
        }
    }

    @Override
    public void onRefresh() {
        ShowCommentsFragment showCommentsFragment;
        showCommentsFragment = (ShowCommentsFragment)this.target;
        // The refresh indicator is turned on before the request starts.
        showCommentsFragment.refreshLayout.setRefreshing(true);
        showCommentsFragment.commentsRepository.getShowComments("getShowComments", showCommentsFragment.showId, "YOUR_API_KEY")
                .K(new CallbackHandler(showCommentsFragment, 0));
    }

    @Override
    public void onFailure(Exception exception) {
        HiddenActivity activity;
        String string;
        activity = (HiddenActivity) this.target;
        int defaultCode = HiddenActivity.c;
        // Only an ApiException whose status code is in y0.a_2.a reports CREATE_INTERRUPTED; every
        // other exception reports CREATE_UNKNOWN.
        if ((exception instanceof ApiException)) {
            int statusCode = ((ApiException) exception).getStatusCode();
            if ((y0.a_2.a.contains(Integer.valueOf(statusCode)))) {
                string = "CREATE_INTERRUPTED";
            }
            else {
                string = "CREATE_UNKNOWN";
            }
        }
        else {
            string = "CREATE_UNKNOWN";
        }
        ResultReceiver resultReceiver = activity.a;
        activity.a(resultReceiver, string, "During create public key credential, fido registration failure: " + exception.getMessage());
    }

    @Override
    public void onSuccess(Object o) {
        FirebaseMessaging firebaseMessaging;
        v8.a_2 cloudMessage;
        firebaseMessaging = (FirebaseMessaging)this.target;
        cloudMessage = (v8.a_2)o;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
        firebaseMessaging.getClass();
        // A null message is ignored and g() is not called.
        if (cloudMessage != null) {
            ld.r_2.b(cloudMessage.a);
            firebaseMessaging.g();
        }
    }

    @Override
    public Object then(Task task) {
        CountDownLatch latch;
        latch = (CountDownLatch)this.target;
        // The latch counts down whether the task succeeded or failed.
        latch.countDown();
        return null;
    }
}
