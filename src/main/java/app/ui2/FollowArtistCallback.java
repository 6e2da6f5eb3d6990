/*
 * Handles the server's answer to an unfollow request made from BiosArtistFragment. After the
 * fragment's flag check and attachment check, it always re-enables the follow button. Any failure
 * sets both the button state and the artist object back to followed and shows an error snackbar:
 * an HTTP error, a null body, a false success flag or a network failure. On success it shows a
 * confirmation with the artist's display name.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback pour le désabonnement d'un artiste.
 * Met à jour l'état du bouton et l'objet artiste selon la réponse API.
 */
public final class FollowArtistCallback implements Callback<BasicResponse<Void>> {
    public final BiosArtistFragment fragment;
    public final View view;

    public FollowArtistCallback(BiosArtistFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call,
                  Response<BasicResponse<Void>> result) {
        // When the flag is false or the fragment is detached, the method returns before any view
        // is touched, so the button stays disabled.
        if (!((AtomicBoolean) fragment.stateTracker.payload).get() || !fragment.isAdded()) return;
        fragment.followButton.setEnabled(true);
        if (!result.isSuccessful() || result.body() == null || !result.body().isSuccess()) {
            // The button state and the artist model are both reset, so they agree with each other
            // after a rejected unfollow.
            fragment.setFollowState(true);
            fragment.artist.setFollowed(true);
            Snackbar.make(view, R.string.erreur_desabo, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The artist name is appended directly after the string resource, with no separator added
        // here.
        Snackbar.make(view,
                fragment.getString(R.string.d_sabonn_de)
                        + fragment.artist.getDisplayName(fragment.getContext()),
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        if (!((AtomicBoolean) fragment.stateTracker.payload).get() || !fragment.isAdded()) return;
        fragment.followButton.setEnabled(true);
        fragment.setFollowState(true);
        fragment.artist.setFollowed(true);
        Snackbar.make(view, R.string.erreur_reseau, Snackbar.LENGTH_SHORT).show();
    }
}
