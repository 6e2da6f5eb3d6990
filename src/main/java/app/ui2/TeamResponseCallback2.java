package app.ui2;

import com.talnodor.api.models.Team;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.TeamResponse;
import com.talnodor.fragment.FragmentTeam;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.TeamAdapter;

public final class TeamResponseCallback2 implements gh.f_2<BasicResponse<TeamResponse>> {
    public final FragmentTeam fragment;

    public TeamResponseCallback2(FragmentTeam fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void f(gh.d_2<BasicResponse<TeamResponse>> call,
            gh.c0_2<BasicResponse<TeamResponse>> result) {
        FragmentTeam f = this.fragment;
        if (((AtomicBoolean) f.subscriptions.b).get() && f.y()) {
            List<Team> list;
            boolean success = result.a.g()
                    && result.b != null
                    && ((BasicResponse) result.b).isSuccess();
            // Any failure leaves both the list and teams null, and the adapter still receives that
            // null.
            boolean hasData = success ? ((BasicResponse) result.b).getData() != null : false;
            if (hasData) {
                list = ((TeamResponse) ((BasicResponse) result.b).getData()).getTeam();
            } else {
                list = null;
            }
            f.teams = list;
            f.teamRecyclerView.setAdapter(new TeamAdapter(list, new ResultListener(f, 3)));
            // This is set on every outcome, so hiding the shimmer is never blocked by a failed
            // request.
            f.imagesLoaded = true;
            f.hideShimmerIfReady();
        }
    }

    @Override
    public final void g(gh.d_2<BasicResponse<TeamResponse>> call, Throwable t) {
        FragmentTeam f = this.fragment;
        if (((AtomicBoolean) f.subscriptions.b).get() && f.y()) {
            f.imagesLoaded = true;
            f.hideShimmerIfReady();
        }
    }
}
