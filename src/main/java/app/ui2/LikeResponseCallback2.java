/*
 * Handles the Retrofit result of a like or unlike request on a team feed post, acting only while
 * the fragment's view-lifecycle flag is true. A successful HTTP response whose body also reports
 * success just logs that the like was synced. Any other response, and any network failure, calls
 * the fragment's static toggleLike with the post, the adding flag, a delta of 1 when adding or -1
 * when removing, and an error text for the user.
 */
package app.ui2;

import com.talnodor.api.models.TimelinePost;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.SocialTeamFeedFragment;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Like/Unlike (Interaction Sociale)
public final class LikeResponseCallback2 implements Callback<BasicResponse<Void>> {
    public final SocialTeamFeedFragment fragment;
    /**
     * True when a like is being added, false when removed; it sets the log wording and the delta
     * sign.
     */
    public final boolean adding;
    public final TimelinePost post;
    public LikeResponseCallback2(SocialTeamFeedFragment fragment, boolean adding, TimelinePost timelinePost) {
        this.fragment = fragment;
        this.adding = adding;
        this.post = timelinePost;
    }
    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        SocialTeamFeedFragment feedFragment = this.fragment;
        // The payload is read as an AtomicBoolean; when it is false the response is ignored
        // entirely.
        if (((AtomicBoolean) feedFragment.viewLifecycle.payload).get()) {
            okhttp3.Response response = result.raw();
            BasicResponse basicResponse = (BasicResponse) result.body();
            boolean successful = response.isSuccessful();
            boolean adding = this.adding;
            // All three must hold: an HTTP status in the 2xx range, a parsed body, and the body's
            // own success flag, so a 200 with success false still takes the error path.
            if (successful && basicResponse != null && basicResponse.isSuccess()) {
                Log.d("SocialTeamFeed", "Like (" + (adding ? "add" : "remove") + ") synchronise avec le serveur");
                return;
            }
            int code = response.code();
            // The server's message is used when a body exists, otherwise the localized
            // unknown-error text.
            String message = basicResponse != null ? basicResponse.getMessage() : feedFragment.getString(R.string.error_unknown);
            Log.e("SocialTeamFeed", "Erreur Like Serveur: HTTP " + code + " - " + message);
            int delta = adding ? 1 : -1;
            TimelinePost post = this.post;
            // Example: a rejected add passes delta 1 and the message prefixed with the localized
            // error string.
            SocialTeamFeedFragment.toggleLike(feedFragment, post, adding, delta, feedFragment.getString(R.string.erreur) + message);
        }
    }
    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable error) {
        SocialTeamFeedFragment feedFragment = this.fragment;
        if (((AtomicBoolean) feedFragment.viewLifecycle.payload).get()) {
            Log.e("SocialTeamFeed", "Erreur r\u00e9seau Like", error);
            boolean adding = this.adding;
            int delta = adding ? 1 : -1;
            TimelinePost post = this.post;
            // Network failures pass the same post, flag and delta as a server error, but with the
            // connection-lost text.
            SocialTeamFeedFragment.toggleLike(feedFragment, post, adding, delta, feedFragment.getString(R.string.connection_lost));
        }
    }
}
