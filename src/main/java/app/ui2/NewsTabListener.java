/*
 * Reacts to tab selection in a news details fragment. Only position 1 has an effect: it records
 * the comment-seen count for this news item under the "news" key, using the fragment's selectedTab
 * value, then scrolls the fragment to that tab. Unselect and reselect events are ignored.
 */
package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.utils.UserPreferencesStore;

public final class NewsTabListener implements TabLayout.OnTabSelectedListener {
    public final FragmentNewsDetails fragment;

    public NewsTabListener(FragmentNewsDetails fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Only the second tab stores the news item's state
        if (tab.getPosition() == 1) {
            FragmentNewsDetails fragment = this.fragment;
            // Nothing is stored when the fragment has no context, as when it is detached, or when
            // newsId is zero or negative.
            if (fragment.getContext() != null && fragment.newsId > 0) {
                UserPreferencesStore.setCommentSeenCount(fragment.getContext(), "news", fragment.newsId, fragment.selectedTab);
                fragment.scrollToTab(fragment.selectedTab);
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
