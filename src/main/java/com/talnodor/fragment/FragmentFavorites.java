/*
 * Hosts the favorites screen as two tabs, news and podcasts, each a child fragment shown through a
 * ViewPager2. A shimmer placeholder runs while the pager is hidden, and a child reveals the pager
 * by calling showContent once it has data or an error. The children receive listener objects bound
 * to this fragment. Badge counts are kept in newsCount and podcastsCount, so updateBadges can
 * redraw both tab badges and the clear-all button together. View and child references are set in
 * onViewCreated and dropped in onDestroyView.
 */
package com.talnodor.fragment;

import app.ui.FavoritesPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import app.buffers.ListenerAdapter;
import app.config.CallbackAdapter;
import app.ui2.MultiActionClickListener;
import app.ui2.OnClickDispatcher;


import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.talnodor.slyradiotv.MainActivity;

public class FragmentFavorites extends androidx.fragment.app.Fragment {

    // --- VUES ---
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ImageButton clearAllButton;

    // --- VUE POUR LE CHARGEMENT ---
    public ShimmerFrameLayout shimmerView;

    // --- VARIABLES DE BADGES ---
    public int newsCount = 0;
    public int podcastsCount = 0;

    // --- FRAGMENTS ENFANTS ---
    public FragmentFavoritesNews newsFragment;
    public FragmentFavoritesPodcasts podcastsFragment;

    /**
     * Passing the layout id lets the base Fragment inflate fragment_favorites, so no onCreateView
     * override is needed.
     */
    public FragmentFavorites() {
        super(com.talnodor.slywebradio.R.layout.fragment_favorites);
    }

    @Override
    public final void onDestroyView() {
        // Clearing these references lets the destroyed view hierarchy and the child fragments be
        // released while this fragment may live on. updateBadges then finds tabLayout null and
        // returns, and showContent finds null views and skips them.
        tabLayout = null;
        viewPager = null;
        clearAllButton = null;
        shimmerView = null;
        newsFragment = null;
        podcastsFragment = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 1. Initialisation des vues
        tabLayout = view.findViewById(com.talnodor.slywebradio.R.id.tab_layout);
        viewPager = view.findViewById(com.talnodor.slywebradio.R.id.view_pager);
        clearAllButton = view.findViewById(com.talnodor.slywebradio.R.id.button_clear_all);
        shimmerView = view.findViewById(com.talnodor.slywebradio.R.id.shimmer_view_container);

        // L'encart statique ne doit jamais être visible ici
        View staticEmptyState = view.findViewById(com.talnodor.slywebradio.R.id.layout_empty_state);
        if (staticEmptyState != null) {
            staticEmptyState.setVisibility(View.GONE);
        }

        View backButton = view.findViewById(com.talnodor.slywebradio.R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickDispatcher(this, 2));
        }

        // 2. GESTION ÉTAT DE CHARGEMENT (On cache le contenu au départ)
        if (viewPager != null) {
            viewPager.setVisibility(View.INVISIBLE); // Invisible mais garde sa place
        }
        if (shimmerView != null) {
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmer();
        }

        // 3. Préparation des listeners
        newsFragment = new FragmentFavoritesNews();
        podcastsFragment = new FragmentFavoritesPodcasts();

        newsFragment.dataObserver = new ListenerAdapter(this, 2);

        podcastsFragment.countListener = new CallbackAdapter(this, 3);

        // 4. Configuration ViewPager
        viewPager.setAdapter(new FavoritesPagerAdapter(this, newsFragment, podcastsFragment));
        // Swiping between pages is disabled, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);
        // With a limit of 2, both pages stay created, so the podcasts child starts its load
        // without the user opening its tab.
        viewPager.setOffscreenPageLimit(2);

        // 5. Configuration TabLayout
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, true,
                (tab, position) -> tab.setText(position == 0 ? com.talnodor.slywebradio.R.string.actualites : com.talnodor.slywebradio.R.string.podcasts)).attach();

        // 6. Bouton Tout Effacer
        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new MultiActionClickListener(this, 1));
        }

        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).highlightLiveTab();
        }
    }

    /**
     * Rebuilds both badges from the stored counts. Clear-all is visible only while at least one
     * count is positive. Nothing happens if isAdded() is false or the tabs are gone.
     */
    public final void updateBadges() {
        if (!isAdded() || tabLayout == null) {
            return;
        }

        // Tab 0 is news and tab 1 is podcasts, matching the titles set by the mediator.
        updateTabBadge(0, newsCount);
        updateTabBadge(1, podcastsCount);

        if (clearAllButton != null) {
            // For example, newsCount 0 and podcastsCount 3 shows the button; both at 0 hides it
            // with GONE, so it takes no space.
            boolean show = newsCount > 0 || podcastsCount > 0;
            clearAllButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Méthode appelée par les sous-fragments pour masquer le loader
     */
    public final void showContent() {
        if (!isAdded()) return;

        if (shimmerView != null) {
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
        }
        // Maintenant seulement on rend le ViewPager visible
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows count on the tab at tabPosition, or removes the badge when count is zero or negative.
     * tabLayout must be non-null, which updateBadges checks first, and a missing tab is ignored.
     */
    public final void updateTabBadge(int tabPosition, int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
        if (tab == null) {
            return;
        }

        if (count > 0) {
            com.google.android.material.badge.BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setNumber(count);
            badge.setVisible(true);
            badge.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.talnodor.slywebradio.R.color.colorPrimary));
            // -1 is the color int 0xFFFFFFFF, opaque white.
            badge.setBadgeTextColor(-1);
            // 8388661 = Gravity.TOP | Gravity.END
            if (badge.getBadgeGravity() != 8388661) {
                badge.setBadgeGravity(8388661);
            }
            // These pixel offsets are reapplied on every update with a positive count.
            badge.setHorizontalOffset(-20);
            badge.setVerticalOffset(10);
        } else {
            // Retire le badge de l'onglet
            tab.removeBadge();
        }
    }
}
