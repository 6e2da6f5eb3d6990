/*
 * Only selecting the tab at position 1, the comments tab, has an effect: the podcast's current
 * comment count is stored as seen under the podcast type, and updateCommentTab is then called with
 * that same count.
 */
package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.utils.UserPreferencesStore;

public final class PodcastTabSelectListener implements TabLayout.OnTabSelectedListener {
    public final FragmentPodcastsDetails fragment;

    public PodcastTabSelectListener(FragmentPodcastsDetails fragmentPodcastsDetails) {
        this.fragment = fragmentPodcastsDetails;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 1) {
            FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
            // Opening the comments tab marks the current comments as seen.
            if (fragmentPodcastsDetails.getContext() != null && fragmentPodcastsDetails.podcastId > 0) {
                UserPreferencesStore.setCommentSeenCount(fragmentPodcastsDetails.getContext(), "podcast", fragmentPodcastsDetails.podcastId, fragmentPodcastsDetails.commentCount);
                fragmentPodcastsDetails.updateCommentTab(fragmentPodcastsDetails.commentCount);
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the tab stores nothing, so comments counted while it stays open are only marked
     * seen on a later selection.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
