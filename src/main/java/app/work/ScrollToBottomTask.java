package app.work;

import android.content.Context;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.talnodor.fragment.FragmentPodcastFullList;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.library.RadioStation;
import app.ui2.CategoryGridFragment;
import app.ui2.ChatFragment;
import app.ui2.FragmentSocialTabListener;
import app.ui3.BaseActivity;

/**
 * Follow-up step posted after a list, tab or screen has changed; kind picks the step and target
 * must have the type that kind casts to, or run throws ClassCastException.
 */
public final class ScrollToBottomTask implements Runnable {
    public final Object target;
    public final int kind;

    public ScrollToBottomTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // The podcast list was reset and reloaded: the pull-to-refresh spinner stops.
                ((FragmentPodcastFullList) this.target).swipeRefreshLayout.setRefreshing(false);
                return;
            case 3: {
                // The chat tab opened a screen of its own, so the tab of the page still shown is
                // selected again.
                FragmentSocialTabListener listener = (FragmentSocialTabListener) this.target;
                TabLayout tabLayout = listener.fragment.tabLayout;
                TabLayout.Tab tab = tabLayout.getTabAt(listener.selectedTabIndex);
                if (tab != null) {
                    tabLayout.selectTab(tab);
                }
                return;
            }
            case 4:
                // The categories could not be loaded: the grid is shown as it is, with the
                // network error.
                Snackbar.make(((CategoryGridFragment) this.target).recyclerView, R.string.erreur_r_seau, Snackbar.LENGTH_LONG).show();
                return;
            case 5: {
                // Scrolls the conversation to its last message, if any.
                ChatFragment chat = (ChatFragment) this.target;
                int count = chat.chatAdapter.getItemCount();
                if (count > 0) {
                    chat.chatRecycler.scrollToPosition(count - 1);
                }
                return;
            }
            case 6: {
                // The private conversation was reloaded: the loader gives way to the list, which
                // scrolls to its last message, if any.
                PrivateChatActivity chat = (PrivateChatActivity) this.target;
                if (chat.shimmerLoader != null) {
                    chat.shimmerLoader.stopShimmer();
                    chat.shimmerLoader.setVisibility(View.GONE);
                }
                chat.messagesList.setVisibility(View.VISIBLE);
                int count = chat.messageAdapter.getItemCount();
                if (count > 0) {
                    chat.messagesList.scrollToPosition(count - 1);
                }
                return;
            }
            case 7:
                // After the first layout pass the locked drawer is shut at once, without the
                // closing animation.
                ((BaseActivity) this.target).drawerLayout.closeDrawer(GravityCompat.START, false);
                return;
            case 8: {
                // The cover pager moves, without animation, to the station that was just chosen.
                MainActivity activity = (MainActivity) this.target;
                if (activity.viewPager != null && activity.pagerAdapter != null) {
                    int position = activity.pagerAdapter.indexOfItem(activity.currentStation);
                    if (activity.viewPager.getCurrentItem() != position) {
                        activity.viewPager.setCurrentItem(position, false);
                    }
                }
                return;
            }
            case 10:
            default: {
                // Splash background load: the logos and covers of the streams that getSettings
                // saved are fetched into Glide's cache, so the player shows them at once.
                SplashActivity splash = (SplashActivity) this.target;
                Context appContext = splash.getApplicationContext();
                for (RadioStation station : new UserPreferencesStore(splash).getAvailableStreams()) {
                    for (String url : new String[]{station.logoUrl, station.imageUrl}) {
                        if (url != null && !url.isEmpty()) {
                            Glide.with(appContext).load(url).preload();
                        }
                    }
                }
                return;
            }
        }
    }
}
