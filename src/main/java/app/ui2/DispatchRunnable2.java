package app.ui2;

import android.view.View;

import com.talnodor.api.response.GiphyResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import app.core2.Notifier;
import app.ui3.BaseActivity;
import app.ui3.BiosArtistNavArgs;
import app.util.AppUtils;

import java.io.IOException;

/**
 * Runnable polyvalent : selon le type, met à jour l'interface, navigue,
 * signale une erreur réseau Giphy ou affiche les GIF tendances.
 */
public final class DispatchRunnable2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // kind 0 and 2 report a Giphy network error, 1 and 3 navigate, and 4 shows the trending GIFs.
        final Object argument = this.argument;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final GiphyCallback callback = (GiphyCallback) target;
                final IOException error = (IOException) argument;
                final GiphyPopularFragment fragment = callback.fragment;
                fragment.loadingBar.setVisibility(View.GONE);
                // The exception message is appended directly after the network error text.
                Notifier.showError(fragment.requireActivity(),
                        fragment.getString(R.string.erreur_r_seau) + error.getMessage());
                return;
            }
            case 1: {
                final HomeFragment fragment = (HomeFragment) target;
                final BiosArtistNavArgs navArgs = (BiosArtistNavArgs) argument;
                AppUtils.navigateSafely(fragment.requireView(), navArgs);
                return;
            }
            case 2: {
                // The search tab's network error, reported like the trending tab's (kind 0); the
                // empty view then replaces the hidden grid.
                final GiphySearchCallback callback = (GiphySearchCallback) target;
                final IOException error = (IOException) argument;
                final GiphySearchFragment fragment = callback.fragment;
                fragment.loadingBar.setVisibility(View.GONE);
                Notifier.showError(fragment.requireActivity(),
                        fragment.getString(R.string.erreur_r_seau) + error.getMessage());
                callback.showResultsView();
                return;
            }
            case 3: {
                final View view = (View) target;
                final ContactTabsArgs navArgs = (ContactTabsArgs) argument;
                final int defaultValue = BaseActivity.DEFAULT_VALUE;
                AppUtils.navigateSafely(view, navArgs);
                return;
            }
            default: {
                // Kind 4: the trending GIFs arrived; the grid replaces the spinner.
                final GiphyCallback callback = (GiphyCallback) target;
                final GiphyResponse response = (GiphyResponse) argument;
                final GiphyPopularFragment fragment = callback.fragment;
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.adapter.submitList(response.getData());
                fragment.emptyView.setVisibility(View.GONE);
                fragment.gifGrid.setVisibility(View.VISIBLE);
            }
        }
    }
}
