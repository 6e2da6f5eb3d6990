package app.ui;

import com.talnodor.fragment.FragmentFavorites;
import com.talnodor.fragment.FragmentFavoritesPodcasts;

import v5.b_2;

public final class FavoritesPagerAdapter extends b_2 {
    public final q1.g_2 favoritesTab;
    public final FragmentFavoritesPodcasts podcastsTab;

    /**
     * The caller creates both tabs. u hands back these same instances rather than new ones.
     */
    public FavoritesPagerAdapter(FragmentFavorites fragment, q1.g_2 favoritesTab, FragmentFavoritesPodcasts podcastsTab) {
        super(fragment.k(), fragment.b0);
        this.favoritesTab = favoritesTab;
        this.podcastsTab = podcastsTab;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return this.favoritesTab;
            case 1:
                return this.podcastsTab;
            // Only positions 0 and 1 exist, matching the count of 2 from c. Any other position
            // throws.
            default:
                throw new IllegalArgumentException(ResultMapper.buildKey(position, "Invalid position for FavoritesPagerAdapter: "));
        }
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
