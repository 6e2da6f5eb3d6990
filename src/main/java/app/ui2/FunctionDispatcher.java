package app.ui2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

/**
 * Kind 0 handles FragmentAllDedicaces state events and kind 1 HomeFragment events. Any other kind
 * tests a Bundle and returns TRUE when the key is absent.
 */
public final class FunctionDispatcher implements eg.l_2 {
    public final int kind;
    public final Object target;

    public FunctionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean isEmpty;
        switch (this.kind) {
            case 0:
                FragmentAllDedicaces fragmentAllDedicaces = (FragmentAllDedicaces) this.target;
                u4.m_2 stateEvent = (u4.m_2) obj;
                // Events are ignored while y() is false.
                if (!fragmentAllDedicaces.y()) {
                    return rf.w_2.a;
                }
                u4.b0_2 screenState = stateEvent.a;
                if (screenState instanceof u4.b0_2.b_2) {
                    fragmentAllDedicaces.setLoadingState(true);
                } else if (screenState instanceof u4.b0_2.c_2) {
                    fragmentAllDedicaces.setLoadingState(false);
                    // Emptiness is judged from the adapter's item count once loading has finished.
                    if (fragmentAllDedicaces.dedicacesAdapter.c() == 0) {
                        isEmpty = true;
                    } else {
                        isEmpty = false;
                    }
                    View view = fragmentAllDedicaces.dedicacesList;
                    if (view != null) {
                        // The list and the empty layout always get opposite visibility. The empty
                        // layout is updated only when the list view exists.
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
                } else if (screenState instanceof u4.b0_2.a_2) {
                    fragmentAllDedicaces.setLoadingState(false);
                    String message = fragmentAllDedicaces.t(R.string.impossible_de_charger_les_donn_es);
                    DispatchRunnable4 dispatchRunnable4 = new DispatchRunnable4(fragmentAllDedicaces, 0);
                    // Falls back to the activity's content view when S is null.
                    View anchor = fragmentAllDedicaces.S;
                    if (anchor == null && fragmentAllDedicaces.y()) {
                        anchor = fragmentAllDedicaces.V().findViewById(android.R.id.content);
                    }
                    if (anchor != null) {
                        // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until retry or
                        // dismissal. Retry runs DispatchRunnable4 with kind 0.
                        Snackbar snackbar = Snackbar.k(anchor, message, -2);
                        snackbar.n(h0.a_2.getColor(fragmentAllDedicaces.X(), R.color.red_700));
                        snackbar.l(R.string.r_essayer, new ClickHandler2(dispatchRunnable4, 1));
                        ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView().setTextColor(-1);
                        snackbar.o();
                    }
                }
                return rf.w_2.a;
            case 1:
                HomeFragment homeFragment = (HomeFragment) this.target;
                u4.m_2 homeStateEvent = (u4.m_2) obj;
                u4.b0_2 homeScreenState = homeStateEvent.a;
                // Loading events are ignored here. An error always shows the empty state, even
                // when items are present.
                if (homeScreenState instanceof u4.b0_2.c_2) {
                    if (homeFragment.artistsAdapter.c() > 0) {
                        homeFragment.showContentAnimated(homeFragment.artistsRecyclerView, homeFragment.shimmerArtists);
                    } else {
                        homeFragment.showEmptyState(homeFragment.artistsRecyclerView, homeFragment.shimmerArtists);
                    }
                } else if (homeScreenState instanceof u4.b0_2.a_2) {
                    homeFragment.showEmptyState(homeFragment.artistsRecyclerView, homeFragment.shimmerArtists);
                }
                return rf.w_2.a;
            default:
                BaseBundle baseBundle = (Bundle) this.target;
                String key = (String) obj;
                // TRUE means the bundle has no entry for this key.
                if (!baseBundle.containsKey(key)) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }
}
