package app.ui2;

import com.google.android.material.tabs.TabLayout;

/**
 * Passes the d value of each selected tab straight to the owner's selectTab.
 */
public final class ShowTabListener implements TabLayout.d_2 {
    public final MembersDrawerFragment owner;

    public ShowTabListener(MembersDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(TabLayout.g_2 tab) {
        owner.selectTab(tab.d);
    }
}
