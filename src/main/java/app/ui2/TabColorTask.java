/*
 * Runnable that sets the badge on the second tab of FragmentVideoDetails's TabLayout. The value
 * stored in tabIndex is the badge number, not a tab position.
 */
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
        TabLayout.Tab tab = fragment.tabLayout.getTabAt(1);
        // Throws NullPointerException if the layout has fewer than two tabs.
        Objects.requireNonNull(tab);
        com.google.android.material.badge.BadgeDrawable badge = tab.getOrCreateBadge();
        int count = this.tabIndex;
        // A count of 3 shows a badge reading "3"; zero or a negative count hides the badge.
        if (count > 0) {
            badge.setNumber(count);
            badge.setVisible(true);
            // The badge offsets are in pixels.
            badge.setHorizontalOffset(20);
            badge.setVerticalOffset(-10);
            badge.setBackgroundColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary));
            // -1 is opaque white (0xFFFFFFFF).
            badge.setBadgeTextColor(-1);
            return;
        }
        badge.setVisible(false);
    }
}
