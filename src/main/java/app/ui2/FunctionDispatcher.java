/*
 * Converts Paging CombinedLoadStates updates into view changes for two screens. Only the refresh
 * state is inspected, so append and prepend states never change anything. When refresh finishes,
 * the matching adapter's item count decides between showing content and an empty state. Loading is
 * acted on only for kind 0, which also raises a retry Snackbar on error. Every path returns
 * Unit.INSTANCE as Kotlin's Function1 requires.
 */
package app.ui2;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 handles FragmentAllDedicaces state events, kind 2 the HomeFragment releases and any other
 * kind (1) the HomeFragment artists.
 */
public final class FunctionDispatcher implements Function1 {
    /**
     * Selects the branch in invoke. Any value other than 0 or 2 falls to the artists branch.
     */
    public final int kind;
    public final Object target;

    public FunctionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Assigned only in the NotLoading branch of kind 0.
        boolean isEmpty;
        switch (this.kind) {
            case 0:
                FragmentAllDedicaces fragmentAllDedicaces = (FragmentAllDedicaces) this.target;
                CombinedLoadStates stateEvent = (CombinedLoadStates) obj;
                // A detached fragment is skipped, since getString and requireContext would throw
                // while it has no host.
                if (!fragmentAllDedicaces.isAdded()) {
                    return Unit.INSTANCE;
                }
                LoadState screenState = stateEvent.getRefresh();
                if (screenState instanceof LoadState.Loading) {
                    fragmentAllDedicaces.setLoadingState(true);
                } else if (screenState instanceof LoadState.NotLoading) {
                    fragmentAllDedicaces.setLoadingState(false);
                    // Counted after the refresh completes. For example, 0 items means empty and 5
                    // items means not empty.
                    if (fragmentAllDedicaces.dedicacesAdapter.getItemCount() == 0) {
                        isEmpty = true;
                    } else {
                        isEmpty = false;
                    }
                    View view = fragmentAllDedicaces.dedicacesList;
                    if (view != null) {
                        // 8 (GONE) is the default and is reused for the empty view. With 0 items
                        // the list becomes 8 and the empty view 0. With 5 items the list becomes 0
                        // and the empty view 8.
                        int visibility = 8;
                        view.setVisibility(isEmpty ? 8 : 0);
                        View emptyView = fragmentAllDedicaces.emptyStateLayout;
                        if (emptyView != null) {
                            if (isEmpty) {
                                visibility = 0;
                            }
                            emptyView.setVisibility(visibility);
                        }
                    }
                } else if (screenState instanceof LoadState.Error) {
                    fragmentAllDedicaces.setLoadingState(false);
                    String message = fragmentAllDedicaces.getString(R.string.impossible_de_charger_les_donn_es);
                    // The retry runnable (kind 0) is wrapped by ClickHandler2 kind 1 and becomes
                    // the Snackbar action.
                    DispatchRunnable4 dispatchRunnable4 = new DispatchRunnable4(fragmentAllDedicaces, 0);
                    View anchor = fragmentAllDedicaces.getView();
                    // Falls back to the activity's content view when the fragment has no view.
                    // Without either anchor, no Snackbar is shown.
                    if (anchor == null && fragmentAllDedicaces.isAdded()) {
                        anchor = fragmentAllDedicaces.requireActivity().findViewById(android.R.id.content);
                    }
                    if (anchor != null) {
                        // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until it is
                        // dismissed or the retry action is pressed.
                        Snackbar snackbar = Snackbar.make(anchor, message, -2);
                        snackbar.setBackgroundTint(ContextCompat.getColor(fragmentAllDedicaces.requireContext(), R.color.red_700));
                        snackbar.setAction(R.string.r_essayer, new ClickHandler2(dispatchRunnable4, 1));
                        ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(-1);
                        snackbar.show();
                    }
                }
                return Unit.INSTANCE;
            case 2: {
                // HomeFragment releases: handled as the artists list of kind 1 is.
                HomeFragment home = (HomeFragment) this.target;
                LoadState releasesState = ((CombinedLoadStates) obj).getRefresh();
                // Loading is not handled here, so the shimmer and list stay as they are until
                // refresh finishes or fails.
                if (releasesState instanceof LoadState.NotLoading) {
                    if (home.playerHeaderAdapter.getItemCount() > 0) {
                        home.showContentAnimated(home.newsRecyclerView, home.shimmerReleases);
                    } else {
                        home.showEmptyState(home.newsRecyclerView, home.shimmerReleases);
                    }
                } else if (releasesState instanceof LoadState.Error) {
                    // An error is shown as the empty state, with no retry offered in this branch.
                    home.showEmptyState(home.newsRecyclerView, home.shimmerReleases);
                }
                return Unit.INSTANCE;
            }
            default:
                // Kind 1.
                HomeFragment homeFragment = (HomeFragment) this.target;
                CombinedLoadStates homeStateEvent = (CombinedLoadStates) obj;
                LoadState homeScreenState = homeStateEvent.getRefresh();
                // A NotLoading refresh with 3 artists animates the list in. With 0 artists, the
                // empty state replaces the shimmer.
                if (homeScreenState instanceof LoadState.NotLoading) {
                    if (homeFragment.artistsAdapter.getItemCount() > 0) {
                        homeFragment.showContentAnimated(homeFragment.artistsRecyclerView, homeFragment.shimmerArtists);
                    } else {
                        homeFragment.showEmptyState(homeFragment.artistsRecyclerView, homeFragment.shimmerArtists);
                    }
                } else if (homeScreenState instanceof LoadState.Error) {
                    homeFragment.showEmptyState(homeFragment.artistsRecyclerView, homeFragment.shimmerArtists);
                }
                return Unit.INSTANCE;
        }
    }
}
