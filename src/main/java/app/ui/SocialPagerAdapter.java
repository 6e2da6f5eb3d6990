/*
 * Builds the five pages of the social screen for a ViewPager2 and creates a new fragment each time
 * a page is requested.
 */
package app.ui;

import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.fragment.SocialTeamFeedFragment;
import com.talnodor.fragment.SocialToolsFragment;

import app.ui2.AudienceFeedFragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SocialPagerAdapter extends FragmentStateAdapter {
    public SocialPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        switch (position) {
            case 0:
            // Position 0 and any position not listed get the team feed page.
            default:
                return new SocialTeamFeedFragment();
            case 1:
                return new AudienceFeedFragment();
            case 2:
                return new SocialGalleryFragment();
            case 3:
                return new SocialToolsFragment();
            case 4:
                // The last page is a plain Fragment with no content of its own.
                return new androidx.fragment.app.Fragment();
        }
    }

    /**
     * Five pages. This count must match the cases in createFragment, where position 4 is the last one served.
     */
    @Override public final int getItemCount() {
        return 5;
    }
}
