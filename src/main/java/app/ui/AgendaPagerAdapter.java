package app.ui;

import com.talnodor.fragment.AgendaListFragment;

import app.ui2.CategoryGridFragment;
import app.ui2.AddEventFragment;
import app.ui2.AddFeedFragment;
import app.ui2.AddNewsFragment;
import app.ui2.AddPodcastFragment;

/**
 * Pager type 0 shows four pages; any other type shows the category grid
 * and the agenda list.
 */
public final class AgendaPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final int pagerType;

    public AgendaPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle, int pagerType) {
        super(fragmentManager, lifecycle);
        this.pagerType = pagerType;
    }

    /**
     * Page count. It must agree with the positions createFragment handles: 0 to 3 for type 0, and 0 and 1
     * otherwise.
     */
    @Override
    public final int getItemCount() {
        switch (pagerType) {
            case 0:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Builds a new fragment on each call. Unmatched positions fall to the first page or the
     * category grid, so position 0 and any out-of-range value give the same fragment.
     */
    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        switch (pagerType) {
            case 0:
                if (position == 1) {
                    return new AddPodcastFragment();
                }
                if (position == 2) {
                    return new AddEventFragment();
                }
                if (position == 3) {
                    return new AddFeedFragment();
                }
                return new AddNewsFragment();
            default:
                if (position == 1) {
                    return new AgendaListFragment();
                }
                return new CategoryGridFragment();
        }
    }
}
