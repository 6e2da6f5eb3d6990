package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TeamAdapter;
import com.talnodor.api.models.Team;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.TeamResponse;
import com.talnodor.fragment.HomeFragment;
import login.auth.PlaybackCallbackHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TeamResponseCallback implements gh.f_2<BasicResponse<TeamResponse>> {

    public final HomeFragment fragment;

    @Override
    public final void f(gh.d_2<BasicResponse<TeamResponse>> call, final gh.c0_2<BasicResponse<TeamResponse>> result) {
        List<Team> list;
        HomeFragment homeFragment = fragment;
        // S is checked only here; the failure path hides the section without it.
        if (!((AtomicBoolean) homeFragment.helper.payload).get() || !homeFragment.y() || homeFragment.l() == null || homeFragment.S == null) {
            return;
        }
        if (result.a.g()) {
            BasicResponse<TeamResponse> body = result.b;
            // A null body, isSuccess() false, null data, or a null or empty team list all hide the
            // section.
            if (body == null || !body.isSuccess()) {
                homeFragment.hideSection(homeFragment.teamRecyclerView, homeFragment.teamHeader);
                return;
            }
            if (body.getData() != null) {
                list = body.getData().getTeam();
            } else {
                list = null;
            }
            if (list == null || list.isEmpty()) {
                homeFragment.hideSection(homeFragment.teamRecyclerView, homeFragment.teamHeader);
                return;
            }
            // The click handler gets the same list that the adapter shows.
            TeamAdapter from = new TeamAdapter(list, new PlaybackCallbackHandler(this, list));
            RecyclerView recyclerView = homeFragment.teamRecyclerView;
            // The section is shown even when the recycler is null.
            if (recyclerView != null) {
                recyclerView.setAdapter(from);
            }
            homeFragment.showSection(homeFragment.teamRecyclerView, homeFragment.teamHeader);
            return;
        }
        homeFragment.hideSection(homeFragment.teamRecyclerView, homeFragment.teamHeader);
    }

    @Override
    public final void g(gh.d_2<BasicResponse<TeamResponse>> call, Throwable throwable) {
        HomeFragment homeFragment = fragment;
        if (!((AtomicBoolean) homeFragment.helper.payload).get() || !homeFragment.y() || homeFragment.l() == null) {
            return;
        }
        homeFragment.hideSection(homeFragment.teamRecyclerView, homeFragment.teamHeader);
    }

    public TeamResponseCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
