/*
 * Supplies the three pages of the show details screen. Each page is a new fragment whose arguments
 * are copied from the host when the page is created, so later changes to the host's fields do not
 * reach a page already built.
 */
package app.ui2;

import android.os.Bundle;

import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.fragment.ShowNewsTabFragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ShowDetailsPagerAdapter extends FragmentStateAdapter {

    public final FragmentShowsDetails showDetails;

    /**
     * host provides the show data; parent provides the child fragment manager and lifecycle that
     * own the pages.
     */
    public ShowDetailsPagerAdapter(FragmentShowsDetails host, FragmentShowsDetails parent) {
        super(parent.getChildFragmentManager(), parent.getLifecycle());
        this.showDetails = host;
    }

    @Override
    public final Fragment createFragment(int i) {
        FragmentShowsDetails host = this.showDetails;
        // Position 0, and any position other than 1 or 2, gets the description tab with the text
        // under "desc".
        if (i != 1 && i != 2) {
            String description = host.showDescription;
            Fragment fragment = new TabDescriptionFragment();
            Bundle args = new Bundle();
            args.putString("desc", description);
            fragment.setArguments(args);
            return fragment;
        } else if (i != 1) {
            int showId = host.showId;
            Fragment fragment = new ShowCommentsFragment();
            Bundle args = new Bundle();
            args.putInt("show_id", showId);
            fragment.setArguments(args);
            return fragment;
        } else {
            // Position 1: the news tab, keyed by show title.
            String showName = host.showTitle;
            Fragment fragment = new ShowNewsTabFragment();
            Bundle args = new Bundle();
            args.putString("arg_show_name", showName);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public final int getItemCount() {
        // Fixes the valid positions at 0 to 2.
        return 3;
    }
}
