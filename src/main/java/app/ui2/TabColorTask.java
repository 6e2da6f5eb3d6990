package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class TabColorTask
implements Runnable {
    public final FragmentVideoDetails fragment;
    public final int tabIndex;

    public TabColorTask(FragmentVideoDetails fragmentVideoDetails, int tabIndex) {
        this.fragment = fragmentVideoDetails;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        FragmentVideoDetails fragment = this.fragment;
        // Always targets the tab at position 1, and requireNonNull throws when there are fewer
        // than two tabs.
        TabLayout.g_2 tab = fragment.tabLayout.h(1);
        Objects.requireNonNull(tab);
        x9.a_2 badge = TabLayout.i_2.a(tab.g);
        // The tabIndex field carries the badge count. Any count of 0 or less hides the badge.
        int count = this.tabIndex;
        if (count > 0) {
            badge.n(count);
            badge.p(true);
            badge.m(20);
            badge.o(-10);
            badge.k(h0.a_2.getColor(fragment.X(), R.color.colorPrimary));
            badge.l(-1);
            return;
        }
        badge.p(false);
    }
}
