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

import app.di.ScopedFactory;
import app.inject.ValueProvider;
import app.network.ApiCall;
import app.network.CallResult;
import app.network.ResponseCallback;
import app.runtime.FollowApi;
import app.runtime.FollowRepository;
import app.runtime.ProviderConfig;
import app.util.AppUtils;
import app.util.CoroutineUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import okhttp3.Response;

/**
 * kind 0 handles a follow request for BiosArtistFragment. Any other kind takes the podcast branch
 * for PlayerService. The two-provider constructor sets kind 2 and serves get().
 */
public final class ApiCallback implements ResponseCallback, ScopedFactory {
    public final int kind;
    public final Object first;
    public final Object second;

    public ApiCallback(ComponentCallbacks fragment, Object view, int kind) {
        this.kind = kind;
        this.first = fragment;
        this.second = view;
    }

    @Override // app.network.ResponseCallback
    public final void onResponse(ApiCall call, CallResult result) {
        List<Podcast> list = null;
        switch (this.kind) {
            case 0:
                Response response = result.raw;
                View view = (View) this.second;
                BiosArtistFragment fragment = (BiosArtistFragment) this.first;
                // The response can arrive after the fragment is gone. Nothing is touched unless
                // the tracker flag is set and the fragment is still added.
                if (((AtomicBoolean) fragment.stateTracker.flag).get() && fragment.isAdded()) {
                    fragment.followButton.setEnabled(true);
                    boolean success = false;
                    Object basicResponse = result.body;
                    // Success needs g() to be true, a body, and isSuccess() on that body. Any
                    // missing part counts as failure.
                    if (response.g() && basicResponse != null && ((BasicResponse) basicResponse).isSuccess()) {
                        success = true;
                    }
                    if (success) {
                        Snackbar.k(view, fragment.getString(R.string.vous_suivez_maintenant) + " " + fragment.artist.getDisplayName(fragment.getContext()), -1).o();
                        return;
                    } else if (response.d == 409) {
                        return;
                    } else {
                        // Other failures reset both the button state and the artist model to not
                        // followed.
                        fragment.setFollowState(false);
                        fragment.artist.setFollowed(false);
                        Snackbar.j(view, R.string.erreur_abo, -1).o();
                        return;
                    }
                }
                return;
            default:
                Response response2 = result.raw;
                Object body = result.body;
                // list stays null when g() is false or the body has no data, and buildPodcastItems
                // then receives null.
                if (response2.g() && body != null && ((BasicResponse) body).getData() != null) {
                    list = ((PodcastsResponse) ((BasicResponse) body).getData()).getPodcasts();
                }
                ((Consumer) this.second).accept(((PlayerService) this.first).buildPodcastItems("", list));
                return;
        }
    }

    @Override // app.network.ResponseCallback
    public final void onFailure(ApiCall call, Throwable th) {
        switch (this.kind) {
            case 0:
                BiosArtistFragment fragment = (BiosArtistFragment) this.first;
                // A network failure always reverts the follow state, under the same flag and
                // isAdded guard.
                if (((AtomicBoolean) fragment.stateTracker.flag).get() && fragment.isAdded()) {
                    fragment.followButton.setEnabled(true);
                    fragment.setFollowState(false);
                    fragment.artist.setFollowed(false);
                    Snackbar.j((View) this.second, R.string.erreur_reseau, -1).o();
                    return;
                }
                return;
            default:
                ((Consumer) this.second).accept(PlayerService.loadRecentPodcasts((PlayerService) this.first, ""));
                return;
        }
    }

    @Override // app.di.ScopedFactory
    public final Object get() {
        AppUtils appUtils = new AppUtils(0);
        CoroutineUtils coroutineUtils = new CoroutineUtils();
        ProviderConfig providerConfig = ProviderConfig.instance;
        // With no ProviderConfig instance this throws instead of returning null.
        if (providerConfig != null) {
            Object obj = ((ValueProvider) this.second).get();
            return new FollowRepository(appUtils, coroutineUtils, providerConfig, (FollowApi) obj, (ValueProvider) this.first);
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * second supplies the FollowApi, and first is passed on to FollowRepository as is.
     */
    public ApiCallback(ValueProvider second, ValueProvider first) {
        this.kind = 2;
        this.second = second;
        this.first = first;
    }
}
