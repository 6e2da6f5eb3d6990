package app.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import com.talnodor.fragment.HomeFragment;

/**
 * Observes a Boolean. Type 0 reacts to connectivity changes; any other type sets the live flag.
 */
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
        // A null value acts as false, because Boolean.TRUE.equals(null) is false.
        Boolean value = (Boolean) obj;
        switch (type) {
            default:
                var homeFragment = fragment;
                homeFragment.liveFlag = Boolean.TRUE.equals(value);
                homeFragment.updateViews();
                return;
            case 0:
                var ft = fragment;
                ft.updateViews();
                if (Boolean.TRUE.equals(value)) {
                    // The dialog is dismissed and then cleared, so a later disconnect can show a
                    // fresh one.
                    if (ft.noInternetDialog != null) {
                        ft.noInternetDialog.dismiss();
                        ft.noInternetDialog = null;
                    }
                    // During the first load the scroll view's visibility is left unchanged.
                    if (!ft.firstLoad && ft.homeScrollView != null) {
                        ft.homeScrollView.setVisibility(View.VISIBLE);
                    }
                    ft.setContentAlpha(1.0f);
                    // Only lists that are still empty are passed to showList with their shimmer
                    // view; filled lists stay as they are.
                    if (HomeFragment.isAdapterEmpty(ft.newsRecyclerView)) {
                        HomeFragment.showList(ft.newsRecyclerView, ft.shimmerNews);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.artistsRecyclerView)) {
                        HomeFragment.showList(ft.artistsRecyclerView, ft.shimmerArtists);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.programRecyclerView)) {
                        HomeFragment.showList(ft.programRecyclerView, ft.shimmerPrograms);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.teamRecyclerView)) {
                        HomeFragment.showList(ft.teamRecyclerView, ft.shimmerTeam);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.podcastsRecyclerView)) {
                        HomeFragment.showList(ft.podcastsRecyclerView, ft.shimmerPodcasts);
                    }
                    if (HomeFragment.isAdapterEmpty(ft.articlesRecyclerView)) {
                        HomeFragment.showList(ft.articlesRecyclerView, ft.shimmerArticles);
                    }
                    // Home data is reloaded on every reconnection.
                    ft.loadHomeData();
                } else if (ft.rootView != null) {
                    ft.showNoInternetDialog();
                    ft.setContentAlpha(0.5f);
                }
                return;
        }
    }
}
