/*
 * Selects the matching radio station in MainActivity when the home live carousel changes page, but
 * only for swipes made by the user, not for page changes the fragment makes itself.
 */
package app.ui2;

import androidx.viewpager.widget.ViewPager;

import app.library.RadioStation;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.ui.WrapContentViewPager;

public final class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final HomeFragment homeFragment;

    public HomePageChangeListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
    public final void onPageSelected(int position) {
        HomeFragment home = this.homeFragment;
        if (home.liveCarouselAdapter != null) {
            WrapContentViewPager pager = home.livePager;
            boolean userScrolling = true;
            // A change counts as a user swipe only if the fragment is not updating the live list,
            // the pager exists, and its scroll state is not idle (0).
            if (home.updatingLive || pager == null || pager.getScrollState() == 0) {
                userScrolling = false;
            }
            int oldIndex = home.liveCarouselAdapter.currentIndex;
            int adapterCount = home.liveCarouselAdapter.items.size();
            // The change must also stay within the adapter's range and differ from the current
            // index, and a carousel with one item never triggers it.
            if (userScrolling && adapterCount > 1 && position >= 0 && position < adapterCount && position != oldIndex) {
                // The adapter and lastLiveList can differ in size. For example, with 3 adapter
                // items and a list of 2, position 2 passes the adapter check but returns here.
                if (position >= home.lastLiveList.size()) {
                    return;
                }
                if (home.getActivity() instanceof MainActivity) {
                    ((MainActivity) home.getActivity()).selectStation((RadioStation) home.lastLiveList.get(position));
                    // About 200 ms later, DeferredTask kind 0 calls refreshNowPlaying on the
                    // fragment.
                    home.livePager.postDelayed(new DeferredTask(home, 0), 200L);
                }
            }
        }
    }
}
