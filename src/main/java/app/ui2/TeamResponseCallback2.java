/*
 * Loads the team list into FragmentTeam from the API reply. Any reply that passes the flag and
 * added checks, even a failed one, installs a new TeamAdapter, possibly over a null list. It then
 * marks images as loaded so the fragment can consider hiding its shimmer, and a network failure
 * does only that last step. Both paths are skipped once the subscriptions flag is cleared or the
 * fragment detaches.
 */
package app.ui2;

import com.talnodor.api.models.Team;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.TeamResponse;
import com.talnodor.fragment.FragmentTeam;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.TeamAdapter;

public final class TeamResponseCallback2 implements retrofit2.Callback<BasicResponse<TeamResponse>> {
    public final FragmentTeam fragment;

    public TeamResponseCallback2(FragmentTeam fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(retrofit2.Call<BasicResponse<TeamResponse>> call,
            retrofit2.Response<BasicResponse<TeamResponse>> result) {
        FragmentTeam f = this.fragment;
        if (((AtomicBoolean) f.subscriptions.payload).get() && f.isAdded()) {
            List<Team> list;
            boolean success = result.isSuccessful()
                    && result.body() != null
                    && ((BasicResponse) result.body()).isSuccess();
            // hasData is true only for a 2xx reply whose body is non-null, reports success and
            // carries data; in every other case list stays null.
            boolean hasData = success ? ((BasicResponse) result.body()).getData() != null : false;
            if (hasData) {
                list = ((TeamResponse) ((BasicResponse) result.body()).getData()).getTeam();
            } else {
                list = null;
            }
            f.teams = list;
            // On any failed reply the adapter receives null. Item clicks go to a ResultListener in
            // mode 3.
            f.teamRecyclerView.setAdapter(new TeamAdapter(list, new ResultListener(f, 3)));
            f.imagesLoaded = true;
            // Runs after imagesLoaded is set, so this load already counts as finished when the
            // shimmer is considered.
            f.hideShimmerIfReady();
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<BasicResponse<TeamResponse>> call, Throwable t) {
        FragmentTeam f = this.fragment;
        if (((AtomicBoolean) f.subscriptions.payload).get() && f.isAdded()) {
            f.imagesLoaded = true;
            f.hideShimmerIfReady();
        }
    }
}
