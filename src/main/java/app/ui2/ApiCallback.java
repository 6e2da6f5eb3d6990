/*
 * Serves two unrelated Retrofit requests. Kind 0 finishes an artist follow request and reports the
 * result in a Snackbar. Any other kind turns a podcast list response into items and hands them to
 * a Consumer. What first and second hold depends on kind: the fragment and an anchor View for 0,
 * or the PlayerService and the Consumer otherwise. Both callbacks cast these fields without
 * checks, so the constructor arguments must match the kind.
 */
package app.ui2;

import android.content.ComponentCallbacks;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import okhttp3.Response;

/**
 * kind 0 handles a follow request for BiosArtistFragment. Any other kind takes the podcast branch
 * for PlayerService.
 */
public final class ApiCallback implements Callback {
    public final int kind;
    public final Object first;
    public final Object second;

    public ApiCallback(ComponentCallbacks fragment, Object view, int kind) {
        this.kind = kind;
        this.first = fragment;
        this.second = view;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, retrofit2.Response result) {
        List<Podcast> list = null;
        switch (this.kind) {
            case 0:
                Response response = result.raw();
                View view = (View) this.second;
                BiosArtistFragment fragment = (BiosArtistFragment) this.first;
                // If the fragment's AtomicBoolean flag is false or the fragment is not added, the
                // reply is dropped and the follow button stays disabled.
                if (((AtomicBoolean) fragment.stateTracker.payload).get() && fragment.isAdded()) {
                    fragment.followButton.setEnabled(true);
                    boolean success = false;
                    Object basicResponse = result.body();
                    // All three conditions are needed: an HTTP 2xx code, a non-null body, and
                    // isSuccess() true in that body. A 200 whose body says false counts as a
                    // failure.
                    if (response.isSuccessful() && basicResponse != null && ((BasicResponse) basicResponse).isSuccess()) {
                        success = true;
                    }
                    if (success) {
                        Snackbar.make(view, fragment.getString(R.string.vous_suivez_maintenant) + " " + fragment.artist.getDisplayName(fragment.getContext()), -1).show();
                        return;
                    } else if (response.code() == 409) {
                        return;
                    } else {
                        // Any other failure resets both the fragment's follow state and the artist
                        // model to not followed before showing the error; -1 is
                        // Snackbar.LENGTH_SHORT.
                        fragment.setFollowState(false);
                        fragment.artist.setFollowed(false);
                        Snackbar.make(view, R.string.erreur_abo, -1).show();
                        return;
                    }
                }
                return;
            default:
                Response response2 = result.raw();
                Object body = result.body();
                // The list stays null unless the reply is 2xx with a body that carries data, and
                // buildPodcastItems then receives that null.
                if (response2.isSuccessful() && body != null && ((BasicResponse) body).getData() != null) {
                    list = ((PodcastsResponse) ((BasicResponse) body).getData()).getPodcasts();
                }
                ((Consumer) this.second).accept(((PlayerService) this.first).buildPodcastItems("", list));
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                BiosArtistFragment fragment = (BiosArtistFragment) this.first;
                // A network failure gets the same flag and isAdded guard and the same rollback as
                // a rejected reply, but shows the network error string instead.
                if (((AtomicBoolean) fragment.stateTracker.payload).get() && fragment.isAdded()) {
                    fragment.followButton.setEnabled(true);
                    fragment.setFollowState(false);
                    fragment.artist.setFollowed(false);
                    Snackbar.make((View) this.second, R.string.erreur_reseau, -1).show();
                    return;
                }
                return;
            default:
                ((Consumer) this.second).accept(PlayerService.searchRecentPodcasts((PlayerService) this.first, ""));
                return;
        }
    }
}
