/*
 * Handles the reply to a request that removes a podcast from favourites. Only a successful HTTP
 * reply whose body reports success removes the local favourite entry and confirms it with a
 * snackbar. Any other reply, and any network failure, calls toggleFavorite instead. Every branch
 * first checks the fragment's lifecycleGuard flag, so nothing touches the fragment after that flag
 * is cleared.
 */
package app.ui2;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PodcastFavoriteCallback2
implements retrofit2.Callback<BasicResponse<Void>> {
    public final FragmentPodcastsDetails fragment;

    public PodcastFavoriteCallback2(FragmentPodcastsDetails fragmentPodcastsDetails) {
        this.fragment = fragmentPodcastsDetails;
    }

    @Override
    public final void onResponse(retrofit2.Call<BasicResponse<Void>> call, retrofit2.Response<BasicResponse<Void>> response) {
        // The body is read before the checks; a null body counts as a failure.
        Object body = response.body();
        FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
        // Removes the favourite only on a successful response while the guard flag is set. A
        // failed response calls toggleFavorite while the guard flag is set.
        if (((AtomicBoolean)fragmentPodcastsDetails.lifecycleGuard.payload).get() && body != null && response.isSuccessful() && ((BasicResponse)body).isSuccess()) {
            // The key is built from the podcast id: for example, id 42 gives "podcast_42". Mode 0
            // is MODE_PRIVATE, and apply() writes in the background.
            fragmentPodcastsDetails.requireContext().getSharedPreferences("fav_podcasts", 0).edit().remove("podcast_" + fragmentPodcastsDetails.podcastId).apply();
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(fragmentPodcastsDetails.getSnackbarAnchor(), R.string.toast_podcast_removed_favorites, -1).show();
        } else if (((AtomicBoolean)fragmentPodcastsDetails.lifecycleGuard.payload).get()) {
            // toggleFavorite is static and takes the fragment as its argument.
            FragmentPodcastsDetails.toggleFavorite(fragmentPodcastsDetails);
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable error) {
        FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
        // A failure that arrives after the guard is cleared is dropped without touching the
        // fragment.
        if (!((AtomicBoolean)fragmentPodcastsDetails.lifecycleGuard.payload).get()) {
            return;
        }
        FragmentPodcastsDetails.toggleFavorite(fragmentPodcastsDetails);
    }
}
