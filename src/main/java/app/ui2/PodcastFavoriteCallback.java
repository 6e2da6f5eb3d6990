/*
 * Handles the server reply to adding a podcast to favorites on the details screen. A confirmed
 * success records the favorite in local preferences, shows a short confirmation snackbar and posts
 * an audience event. Any other reply, or a network failure, calls
 * FragmentPodcastsDetails.toggleFavorite instead. Both paths first check the fragment's lifecycle
 * flag and that the fragment is added.
 */
package app.ui2;

import android.content.Context;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.audience.ImmersiveController;
import androidx.core.content.ContextCompat;

public final class PodcastFavoriteCallback implements Callback<BasicResponse<Void>> {
    public final FragmentPodcastsDetails fragment;
    public final String podcastId;

    public PodcastFavoriteCallback(FragmentPodcastsDetails fragment, String podcastId) {
        this.fragment = fragment;
        this.podcastId = podcastId;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        FragmentPodcastsDetails b = this.fragment;
        if (!((AtomicBoolean) b.lifecycleGuard.payload).get()) return;

        Context ctx = b.getContext();
        // A null context after the flag check also ends the call, since the preferences and
        // strings below need it.
        if (!b.isAdded() || ctx == null) return;

        okhttp3.Response resp = result.raw();
        BasicResponse body = result.body();

        // Success needs all three: an HTTP 2xx status, a parsed body and the API's own success
        // flag. Otherwise the toggleFavorite call below runs.
        if (resp.isSuccessful() && body != null && body.isSuccess()) {
            // update SharedPreferences
            ctx.getSharedPreferences("fav_podcasts", 0).edit()
                    .putBoolean("podcast_" + b.podcastId, true)
                    .apply();

            // show snackbar
            Snackbar s = Snackbar.make(b.getSnackbarAnchor(), R.string.toast_podcast_added_favorites, -1);
            // Duration -1 is Snackbar.LENGTH_SHORT, and the tint is resolved from the fragment's
            // context.
            s.setBackgroundTint(ContextCompat.getColor(b.requireContext(), R.color.dark_blue));
            s.show();

            // send audience event
            try {
                // Any exception while building or sending the event is only logged, so the
                // favorite stays recorded and the snackbar stays shown.
                String friendly = b.getString(R.string.a_ajout_le_podcast)
                        + b.title
                        + b.getString(R.string.ses_favoris);

                // The callback's own podcastId goes first and the fragment's podcastId fourth;
                // they are separate values.
                ImmersiveController.sendAudienceEvent(
                        String.valueOf(podcastId),
                        friendly,
                        "ic_heart",
                        b.podcastId,
                        null
                );
            } catch (Exception e) {
                Log.e("AudienceEvent", "Erreur favorite podcast: " + e.getMessage());
            }
            return;
        }

        // request failed
        FragmentPodcastsDetails.toggleFavorite(b);
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        FragmentPodcastsDetails b = this.fragment;
        if (((AtomicBoolean) b.lifecycleGuard.payload).get() && b.isAdded()) {
            FragmentPodcastsDetails.toggleFavorite(b);
        }
    }
}
