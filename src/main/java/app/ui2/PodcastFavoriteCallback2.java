package app.ui2;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PodcastFavoriteCallback2
implements gh.f_2<BasicResponse<Void>> {
    public final FragmentPodcastsDetails fragment;

    public PodcastFavoriteCallback2(FragmentPodcastsDetails fragmentPodcastsDetails) {
        this.fragment = fragmentPodcastsDetails;
    }

    @Override
    public final void f(gh.d_2<BasicResponse<Void>> call, gh.c0_2<BasicResponse<Void>> response) {
        Object body = response.b;
        FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
        // Removes the favourite only on a successful response while the guard flag is set. A
        // failed response changes nothing.
        if (((AtomicBoolean)fragmentPodcastsDetails.lifecycleGuard.b).get() && body != null && response.a.g() && ((BasicResponse)body).isSuccess()) {
            // Preference keys look like "podcast_42" for podcast id 42.
            fragmentPodcastsDetails.X().getSharedPreferences("fav_podcasts", 0).edit().remove("podcast_" + fragmentPodcastsDetails.podcastId).apply();
            Snackbar.j(fragmentPodcastsDetails.getSnackbarAnchor(), R.string.toast_podcast_removed_favorites, -1).o();
        }
    }

    @Override
    public final void g(gh.d_2<BasicResponse<Void>> call, Throwable error) {
        FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
        // A network failure calls toggleFavorite, but only while the fragment's guard flag is
        // still set.
        if (!((AtomicBoolean)fragmentPodcastsDetails.lifecycleGuard.b).get()) {
            return;
        }
        FragmentPodcastsDetails.toggleFavorite(fragmentPodcastsDetails);
    }
}
