/*
 * Shows team members in a two-column grid fetched from the API, with a shimmer covering the grid
 * while they load. The response callback receives this fragment, and hideShimmerIfReady reveals
 * the grid only when both dataLoaded and imagesLoaded are true. isRequested is cleared in
 * onDestroyView, so the shimmer and its 800 ms delayed task start once for each view.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.core2.MainThreadExecutor;
import app.core2.ScrollFadeListener;
import app.dispatch.DispatchRunnable;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.NavigationClickListener;
import app.ui2.TeamResponseCallback2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.Team;
import com.talnodor.slywebradio.R;

import java.util.List;

public class FragmentTeam extends Fragment {

    public RecyclerView teamRecyclerView;
    public ShimmerFrameLayout shimmerLayout;

    public final ResultHandler subscriptions = new ResultHandler();

    /**
     * Set once the shimmer sequence starts for the current view, and reset when that view is
     * destroyed.
     */
    public boolean isRequested = false;
    /**
     * dataLoaded and imagesLoaded are set back to false when a new shimmer sequence starts, and
     * both must be true before the grid appears.
     */
    public boolean dataLoaded = false;
    public boolean imagesLoaded = false;

    public List<Team> teams;

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subscriptions.setFlag();
        return inflater.inflate(R.layout.fragment_team, container, false);
    }

    @Override
    public final void onDestroyView() {
        subscriptions.clearFlag();
        super.onDestroyView();
        // Clearing this lets a recreated view run the shimmer sequence again.
        isRequested = false;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new NavigationClickListener(this, 5));
        }

        shimmerLayout = view.findViewById(R.id.shimmer_team);
        teamRecyclerView = view.findViewById(R.id.team_recycler_view);

        // Échoue si le fragment n'est pas attaché
        requireContext();
        // Two items per row.
        teamRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        if (btnBack != null) {
            teamRecyclerView.addOnScrollListener(new ScrollFadeListener(btnBack));
        }

        RadioApiService apiService = ApiClient.getService();
        String method = "getTeam";
        String token = "API_KEY_PLACEHOLDER";

        // The request is sent on every onViewCreated, whatever isRequested holds.
        apiService.getTeam(method, token).enqueue(new TeamResponseCallback2(this));

        if (!isRequested) {
            dataLoaded = false;
            imagesLoaded = false;

            // INVISIBLE keeps the grid's layout size while the shimmer covers it.
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            teamRecyclerView.setVisibility(View.INVISIBLE);

            // DispatchRunnable holds this fragment and runs on the main thread after 800 ms.
            MainThreadExecutor.INSTANCE.postDelayed(new DispatchRunnable(this, 4), 800);

            isRequested = true;
        }
    }

    public final void hideShimmerIfReady() {
        // Skips all view work once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // All three conditions are required. For example, with data loaded but images not, the
        // shimmer keeps running.
        if (shimmerLayout != null && dataLoaded && imagesLoaded) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            teamRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
