/*
 * Observes a Boolean for the home screen, with type choosing what the value means. Type 0 treats
 * it as connectivity and any other type as the live flag. Because Boolean.TRUE.equals is used,
 * null counts as false in both cases.
 */
package app.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import com.talnodor.fragment.HomeFragment;

public final class HomeFragmentObserver implements Observer {
    public final int type;
    public final HomeFragment fragment;

    public HomeFragmentObserver(HomeFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean value = (Boolean) obj;
        // Any type other than 0 stores the flag and refreshes now playing. It does no other UI
        // work.
        switch (type) {
            default:
                var homeFragment = fragment;
                homeFragment.liveFlagD = Boolean.TRUE.equals(value);
                homeFragment.refreshNowPlaying();
                return;
            // True restores the screen: it closes the no-internet dialog, goes back to full
            // opacity, reveals sections that are still empty and reloads data. False dims the
            // screen to half opacity and shows the dialog, but only while the view exists.
            case 0:
                var ft = fragment;
                ft.refreshNowPlaying();
                if (Boolean.TRUE.equals(value)) {
                    if (ft.noInternetDialog != null) {
                        ft.noInternetDialog.dismiss();
                        // Clearing the reference means a later online value will not dismiss the
                        // same dialog a second time.
                        ft.noInternetDialog = null;
                    }
                    // The scroll view is forced visible only after the first load, so it is left
                    // alone while the first load is still running.
                    if (!ft.firstLoad && ft.homeScrollView != null) {
                        ft.homeScrollView.setVisibility(View.VISIBLE);
                    }
                    ft.setHomeAlpha(1.0f);
                    // Only sections whose adapter is still empty are passed to showContentAnimated
                    // with their shimmer view. Sections that already hold items are left as they
                    // are.
                    if (HomeFragment.isAdapterEmpty(ft.newsRecyclerView)) {
                        ft.showContentAnimated(ft.newsRecyclerView, ft.shimmerReleases);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.artistsRecyclerView)) {
                        ft.showContentAnimated(ft.artistsRecyclerView, ft.shimmerArtists);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.programRecyclerView)) {
                        ft.showContentAnimated(ft.programRecyclerView, ft.shimmerPrograms);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.teamRecyclerView)) {
                        ft.showContentAnimated(ft.teamRecyclerView, ft.shimmerTeam);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.podcastsRecyclerView)) {
                        ft.showContentAnimated(ft.podcastsRecyclerView, ft.shimmerPodcasts);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.articlesRecyclerView)) {
                        ft.showContentAnimated(ft.articlesRecyclerView, ft.shimmerArticles);
                    }
                    // This runs on every true value, so each reconnection reloads the home data.
                    ft.loadHomeData();
                } else if (ft.getView() != null) {
                    ft.showNoInternetDialog();
                    ft.setHomeAlpha(0.5f);
                }
                return;
        }
    }
}
