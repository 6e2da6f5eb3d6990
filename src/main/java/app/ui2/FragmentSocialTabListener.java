/*
 * Tracks tab selection in FragmentSocial's TabLayout. Position 4 never shows a page: it opens
 * ChatActivity for a signed-in Firebase user, or a login prompt otherwise, and then posts a
 * ScrollToBottomTask. Any other tab records its position. When the session is offline, that tab
 * also posts a TaskRunnable and shows a no-internet prompt whose action is a
 * ViewPagerPageSelectRunnable for the tapped position.
 */
package app.ui2;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.slyradiotv.ChatActivity;

import app.tasks2.TaskRunnable;
import app.ui3.NoInternetPrompt;
import app.core2.LoginPromptHelper;
import app.work.ScrollToBottomTask;
import app.session.SessionManager;

public final class FragmentSocialTabListener implements TabLayout.OnTabSelectedListener {
    public final FragmentSocial fragment;
    /** Position of the last selected tab, or the pager position when the chat tab was selected. */
    public int selectedTabIndex;

    public FragmentSocialTabListener(FragmentSocial fragment) {
        this.fragment = fragment;
        this.selectedTabIndex = 0;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Tab 4 opens the chat screen instead of a page.
        if (tab.getPosition() == 4) {
            this.selectedTabIndex = fragment.viewPager.getCurrentItem();
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                LoginPromptHelper.showLoginPrompt(fragment.requireView());
            } else {
                Intent intent = new Intent(fragment.requireActivity(), ChatActivity.class);
                fragment.startActivity(intent);
            }
            // Posted on both the signed-in and the signed-out path, so it runs after the current
            // selection event has finished.
            fragment.tabLayout.post(new ScrollToBottomTask(this, 3));
        } else {
            this.selectedTabIndex = tab.getPosition();
            if (!SessionManager.getInstance().connected) {
                // Captured before the posts, so the prompt's runnable gets the tab that was tapped
                // even if selection changes later.
                int targetPosition = tab.getPosition();
                fragment.tabLayout.post(new TaskRunnable(this, 1));
                NoInternetPrompt.show(
                    fragment.getViewLifecycleOwner(),
                    new ViewPagerPageSelectRunnable(this, targetPosition));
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
