package app.ui2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callback pour le désabonnement d'un artiste.
 * Met à jour l'état du bouton et l'objet artiste selon la réponse API.
 */
public final class FollowArtistCallback implements gh.f_2<BasicResponse<Void>> {
    public final BiosArtistFragment fragment;
    public final View view;

    public FollowArtistCallback(BiosArtistFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void f(gh.d_2<BasicResponse<Void>> call,
                  gh.c0_2<BasicResponse<Void>> result) {
        // Same guard as the other callbacks: the flag in loadingGuard must be set and fragment.y()
        // must be true.
        if (!((AtomicBoolean) fragment.loadingGuard.b).get() || !fragment.y()) return;
        // The button is re-enabled on every outcome, whether the call succeeded or failed.
        fragment.followButton.setEnabled(true);
        // Any failure restores the followed state on both the button and the artist object, so the
        // view and the model stay in step.
        if (!result.a.g() || result.b == null || !result.b.isSuccess()) {
            fragment.setFollowState(true);
            fragment.artist.setFollowed(true);
            Snackbar.j(view, R.string.erreur_desabo, Snackbar.LENGTH_SHORT).o();
            return;
        }
        // The string resource is joined directly to the display name, with no separator added.
        Snackbar.k(view,
                fragment.t(R.string.d_sabonn_de)
                        + fragment.artist.getDisplayName(fragment.l()),
                Snackbar.LENGTH_SHORT).o();
    }

    @Override
    public void g(gh.d_2<BasicResponse<Void>> call, Throwable t) {
        if (!((AtomicBoolean) fragment.loadingGuard.b).get() || !fragment.y()) return;
        fragment.followButton.setEnabled(true);
        fragment.setFollowState(true);
        fragment.artist.setFollowed(true);
        Snackbar.j(view, R.string.erreur_reseau, Snackbar.LENGTH_SHORT).o();
    }
}
