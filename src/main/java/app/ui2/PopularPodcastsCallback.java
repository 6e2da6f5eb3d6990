/*
 * Handles the popular-podcasts reply. Both outcomes first check the fragment's lifecycle flag and
 * its attachment. Then the podcasts row is filled through teamAdapter and showContentIfReady, or
 * falls back to showEmptyState on the same recycler view and shimmer.
 */
package app.ui2;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * kind 1: the home screen's popular podcasts. The list fills the podcasts row; an empty or failed
 * answer leaves the row empty. Answers arriving after the view is gone are dropped.
 */
public final class PopularPodcastsCallback implements Callback<BasicResponse<PodcastsResponse>> {
    public final int kind;
    public final HomeFragment fragment;

    public PopularPodcastsCallback(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<BasicResponse<PodcastsResponse>> call, Response<BasicResponse<PodcastsResponse>> response) {
        // If the flag in lifecycleState is false or the fragment is detached, the reply is dropped
        // without touching any view.
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get() || !fragment.isAdded()) return;
        BasicResponse<PodcastsResponse> body = response.body();
        // Any broken link gives null: an HTTP error, a missing body, isSuccess false or no data
        // all lead to the empty state.
        List<Podcast> podcasts = response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null
                ? body.getData().getPodcasts() : null;
        // A null adapter counts as an empty list, so submitList never runs on null.
        if (podcasts == null || podcasts.isEmpty() || fragment.teamAdapter == null) {
            fragment.showEmptyState(fragment.podcastsRecyclerView, fragment.shimmerPodcasts);
            return;
        }
        // A new ArrayList is submitted, so the adapter holds its own list rather than the
        // response's.
        fragment.teamAdapter.submitList(new ArrayList<>(podcasts));
        fragment.showContentIfReady(fragment.podcastsRecyclerView, fragment.shimmerPodcasts);
    }

    @Override
    public final void onFailure(Call<BasicResponse<PodcastsResponse>> call, Throwable t) {
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get() || !fragment.isAdded()) return;
        fragment.showEmptyState(fragment.podcastsRecyclerView, fragment.shimmerPodcasts);
    }
}
