/*
 * Supplies the two tabs of the favorites screen to a ViewPager2, using the host fragment's child
 * fragment manager and lifecycle.
 */
package app.ui;

import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentFavoritesPodcasts;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class FavoritesPagerAdapter extends FragmentStateAdapter {
    public final androidx.fragment.app.Fragment favoritesTab;
    public final FragmentFavoritesPodcasts podcastsTab;

    public FavoritesPagerAdapter(FragmentFavorites fragment, androidx.fragment.app.Fragment favoritesTab, FragmentFavoritesPodcasts podcastsTab) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.favoritesTab = favoritesTab;
        this.podcastsTab = podcastsTab;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        // Returns the instances passed to the constructor rather than new ones. Any position other
        // than 0 or 1 throws IllegalArgumentException with the position in its message.
        switch (position) {
            case 0:
                return this.favoritesTab;
            case 1:
                return this.podcastsTab;
            default:
                throw new IllegalArgumentException(ResultMapper.concatInt(position, "Invalid position for FavoritesPagerAdapter: "));
        }
    }

    @Override
    public final int getItemCount() {
        // This count must match the two cases handled in createFragment.
        return 2;
    }
}
