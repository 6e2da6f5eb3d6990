package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.utils.UserPreferencesStore;

public final class PodcastTabSelectListener implements TabLayout.d_2 {
    public final FragmentPodcastsDetails fragment;

    public PodcastTabSelectListener(FragmentPodcastsDetails fragmentPodcastsDetails) {
        this.fragment = fragmentPodcastsDetails;
    }

    @Override // com.google.android.material.tabs.TabLayout.d_2
    public final void a(TabLayout.g_2 tab) {
        if (tab.d == 1) {
            FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
            // Opening the comments tab marks the current comments as seen.
            if (fragmentPodcastsDetails.l() != null && fragmentPodcastsDetails.podcastId > 0) {
                // Runs only with a positive podcastId. The stored seen count and the tab label use
                // the same commentCount.
                UserPreferencesStore.setCommentSeenCount(fragmentPodcastsDetails.l(), "podcast", fragmentPodcastsDetails.podcastId, fragmentPodcastsDetails.commentCount);
                fragmentPodcastsDetails.updateCommentTab(fragmentPodcastsDetails.commentCount);
            }
        }
    }
}
