/*
 * Receives the podcast-by-id reply on the main thread and either hands the episode and the
 * requested id to the fragment's static bindPodcast or shows an error message in place of the
 * details.
 */
package app.ui2;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastResponse;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of getPodcastById for the podcast details screen: a found episode is bound, anything else
 * shows an error. Nothing happens once the screen's guard is cleared.
 */
public final class PodcastCallback implements Callback<BasicResponse<PodcastResponse>> {
    public final FragmentPodcastsDetails fragment;
    public final int podcastId;

    public PodcastCallback(FragmentPodcastsDetails fragment, int podcastId) {
        this.fragment = fragment;
        this.podcastId = podcastId;
    }

    @Override
    public final void onResponse(Call<BasicResponse<PodcastResponse>> call, Response<BasicResponse<PodcastResponse>> response) {
        if (!((AtomicBoolean) fragment.lifecycleGuard.payload).get() || !fragment.isAdded()) return;
        BasicResponse<PodcastResponse> body = response.body();
        // A null podcast comes from a non-2xx status, a missing body, missing data or data without
        // a podcast; all of these share the not-found message.
        Podcast podcast = response.isSuccessful() && body != null && body.getData() != null
                ? body.getData().getPodcast() : null;
        if (podcast == null) {
            fragment.showError(fragment.getString(R.string.error_podcast_not_found));
            return;
        }
        // podcastId is the id this request was made for, passed on next to the loaded podcast.
        FragmentPodcastsDetails.bindPodcast(fragment, podcast, podcastId);
    }

    @Override
    public final void onFailure(Call<BasicResponse<PodcastResponse>> call, Throwable t) {
        if (!((AtomicBoolean) fragment.lifecycleGuard.payload).get() || !fragment.isAdded()) return;
        // Only a call that got no reply at all reaches this network message; an empty reply shows
        // not-found instead.
        fragment.showError(fragment.getString(R.string.error_network));
    }
}
