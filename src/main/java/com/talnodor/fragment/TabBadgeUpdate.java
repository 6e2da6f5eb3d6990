package com.talnodor.fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows the unread comment count as a badge on the comments tab (the second tab), or removes the
 * badge when nothing is unread. kind 0 is the news details screen, kind 1 the podcast details one.
 */
public final class TabBadgeUpdate implements Runnable {
    public final Object target;
    public final int count;
    public final int kind;

    public TabBadgeUpdate(Object target, int count, int kind) {
        this.target = target;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TabLayout tabLayout = this.kind == 0
                ? ((FragmentNewsDetails) this.target).tabLayout
                : ((FragmentPodcastsDetails) this.target).tabLayout;
        if (tabLayout == null) return;
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab == null) return;
        if (this.count > 0) {
            BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setNumber(this.count);
            badge.setVisible(true);
        } else {
            tab.removeBadge();
        }
    }
}
