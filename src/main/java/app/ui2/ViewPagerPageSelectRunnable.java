/*
 * When run, smooth-scrolls the social fragment's ViewPager2 to the stored position, then calls
 * showLoading and hideShimmerDelayed. The fragment is reached through the
 * FragmentSocialTabListener holder.
 */
package app.ui2;

import androidx.viewpager2.widget.ViewPager2;

import com.talnodor.fragment.FragmentSocial;

/**
 * Runnable that selects a page on the fragment's ViewPager2.
 */
public final class ViewPagerPageSelectRunnable implements Runnable {
    public final FragmentSocialTabListener fragmentHolder;
    public final int position;

    public ViewPagerPageSelectRunnable(FragmentSocialTabListener holder, int pos) {
        this.fragmentHolder = holder;
        this.position = pos;
    }

    @Override
    public void run() {
        FragmentSocial fragment = fragmentHolder.fragment;
        ViewPager2 viewPager = fragment.viewPager;
        // With no pager (view not yet created or already cleared), nothing happens, including the
        // loading calls.
        if (viewPager != null) {
            // Passing true animates the scroll to the page rather than jumping to it.
            viewPager.setCurrentItem(position, true);
            fragment.showLoading();
            fragment.hideShimmerDelayed();
        }
    }
}
