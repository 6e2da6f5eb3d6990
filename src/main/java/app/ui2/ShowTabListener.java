/*
 * Forwards each selected tab's position to the owner's selectTab and ignores unselect and reselect
 * events.
 */
package app.ui2;

import com.google.android.material.tabs.TabLayout;

public final class ShowTabListener implements TabLayout.OnTabSelectedListener {
    public final MembersDrawerFragment owner;

    public ShowTabListener(MembersDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        owner.selectTab(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
