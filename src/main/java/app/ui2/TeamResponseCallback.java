/*
 * Fills HomeFragment's team list from a Retrofit reply. Replies are ignored once the
 * lifecycleState flag is false or the fragment has lost its attachment, context or view. A
 * successful reply with a non-empty team list gets a new TeamAdapter and an animated reveal. Every
 * other outcome, including a network failure, shows the empty state in place of the shimmer.
 */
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

public final class TeamResponseCallback implements retrofit2.Callback<BasicResponse<TeamResponse>> {

    public final HomeFragment fragment;

    @Override
    public final void onResponse(retrofit2.Call<BasicResponse<TeamResponse>> call, final retrofit2.Response<BasicResponse<TeamResponse>> result) {
        List<Team> list;
        HomeFragment homeFragment = fragment;
        if (!((AtomicBoolean) homeFragment.lifecycleState.payload).get() || !homeFragment.isAdded() || homeFragment.getContext() == null || homeFragment.getView() == null) {
            return;
        }
        if (result.isSuccessful()) {
            BasicResponse<TeamResponse> body = result.body();
            if (body == null || !body.isSuccess()) {
                homeFragment.showEmptyState(homeFragment.teamRecyclerView, homeFragment.shimmerTeam);
                return;
            }
            // A success body with null data is treated like an empty team list.
            if (body.getData() != null) {
                list = body.getData().getTeam();
            } else {
                list = null;
            }
            if (list == null || list.isEmpty()) {
                homeFragment.showEmptyState(homeFragment.teamRecyclerView, homeFragment.shimmerTeam);
                return;
            }
            // Each reply builds a new adapter; its handler is given this callback and the same
            // list the adapter shows.
            TeamAdapter from = new TeamAdapter(list, new PlaybackCallbackHandler(this, list));
            RecyclerView recyclerView = homeFragment.teamRecyclerView;
            // A null recycler skips setAdapter, but showContentAnimated still runs.
            if (recyclerView != null) {
                recyclerView.setAdapter(from);
            }
            homeFragment.showContentAnimated(homeFragment.teamRecyclerView, homeFragment.shimmerTeam);
            return;
        }
        homeFragment.showEmptyState(homeFragment.teamRecyclerView, homeFragment.shimmerTeam);
    }

    @Override
    public final void onFailure(retrofit2.Call<BasicResponse<TeamResponse>> call, Throwable throwable) {
        HomeFragment homeFragment = fragment;
        // Only the flag, isAdded and context are checked here before the empty state is shown.
        if (!((AtomicBoolean) homeFragment.lifecycleState.payload).get() || !homeFragment.isAdded() || homeFragment.getContext() == null) {
            return;
        }
        homeFragment.showEmptyState(homeFragment.teamRecyclerView, homeFragment.shimmerTeam);
    }

    public TeamResponseCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
