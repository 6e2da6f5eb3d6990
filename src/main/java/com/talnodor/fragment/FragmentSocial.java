/*
 * Hosts the social section as a ViewPager2 of child pages driven by a lifecycle-bound adapter and
 * linked to a TabLayout. onViewCreated first hides the pager and tabs behind a shimmer, then wires
 * the back button, the page and tab listeners and a session connection observer. It then reads the
 * app config to pick the tabs and starting page. showLoading records the timestamp that
 * hideShimmerDelayed measures against, and isLoaded is carried through the saved state bundle. The
 * chat input container in the host activity is hidden on view creation, on every resume and on
 * view destruction.
 */
package com.talnodor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;
import app.config.CallbackAdapter;
import app.core2.AppConfigManager;
import app.core2.MainThreadExecutor;
import app.session.SessionManager;
import app.ui.SocialPagerAdapter;
import app.ui2.FragmentSocialTabListener;
import app.ui2.MultiActionClickListener;
import app.ui2.SocialPageListener;
import app.ui2.UiObserver;
import app.work.DeferredTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/**
 * Social hub with tabbed pages. Tabs disabled in remote config are hidden, and the pager opens on
 * the first enabled tab. On first load the shimmer runs for at least one second.
 */
public class FragmentSocial extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Restored in onCreate and written in onSaveInstanceState. When true, showLoading hides the
     * shimmer at once and hideShimmerDelayed posts nothing.
     */
    public boolean isLoaded = false;
    /**
     * Holds the time in milliseconds taken by showLoading. It stays 0 when showLoading returns
     * early because the content is already loaded.
     */
    public long loadStartTime = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the bundle lacks the key.
            isLoaded = savedInstanceState.getBoolean("is_loaded", false);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_home, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The shimmer is stopped before its reference is dropped. The nulled fields let the null
        // checks in showLoading and elsewhere see that the view is gone.
        super.onDestroyView();
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
        tabLayout = null;
        viewPager = null;
        shimmerLayout = null;

        hideChatInput();
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideChatInput();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the flag that onCreate reads back when the fragment is recreated.
        outState.putBoolean("is_loaded", isLoaded);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tabLayoutSocial);
        viewPager = view.findViewById(R.id.viewPagerSocial);
        shimmerLayout = view.findViewById(R.id.shimmerSocial);

        ImageButton btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new MultiActionClickListener(this, 3));
        }

        // This must follow the findViewById calls so the shimmer, pager and tab fields are set.
        // INVISIBLE hides the pager and tabs but keeps their layout space.
        showLoading();

        SocialPagerAdapter adapter = new SocialPagerAdapter(getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page created and attached.
        viewPager.setOffscreenPageLimit(1);

        viewPager.registerOnPageChangeCallback(new SocialPageListener(this));

        // The observer is tied to the view lifecycle owner, so it stops receiving updates once
        // this view is destroyed.
        SessionManager.getInstance().connectedLiveData.observe(getViewLifecycleOwner(), new UiObserver(1, this));

        // autoRefresh = false means tabs are not rebuilt when adapter data changes, so the tabs
        // hidden below stay hidden.
        new TabLayoutMediator(tabLayout, viewPager, false, new CallbackAdapter(this, 4)).attach();

        tabLayout.addOnTabSelectedListener(new FragmentSocialTabListener(this));

        // This runs right after showLoading, so the elapsed time is small and the delay is close
        // to the full second.
        hideShimmerDelayed();

        if (tabLayout != null && viewPager != null) {
            AppConfigManager appConfigMgr = AppConfigManager.getInstance(getContext());
            // loadConfig runs before config is read. If config is still null, every tab is listed
            // to hide and no starting index is chosen.
            appConfigMgr.loadConfig();

            // The checks go feed, audience, photos, tools, chat, and the first flag equal to 1
            // wins. For example, with feed 0 and audience 1 the start index is 1. -1 means no tab
            // is enabled.
            int firstVisibleTabIndex = -1;
            if (appConfigMgr.config != null && appConfigMgr.config.socialTabFeedVisible == 1) {
                firstVisibleTabIndex = 0;
            } else if (appConfigMgr.config != null && appConfigMgr.config.socialTabAudienceVisible == 1) {
                firstVisibleTabIndex = 1;
            } else if (appConfigMgr.config != null && appConfigMgr.config.socialTabPhotosVisible == 1) {
                firstVisibleTabIndex = 2;
            } else if (appConfigMgr.config != null && appConfigMgr.config.socialTabToolsVisible == 1) {
                firstVisibleTabIndex = 3;
            } else if (appConfigMgr.config != null && appConfigMgr.config.socialTabChatVisible == 1) {
                firstVisibleTabIndex = 4;
            }

            // Each disabled position is collected on its own, whatever start index was chosen
            // above.
            ArrayList<Integer> tabIdsToHide = new ArrayList<>();
            if (appConfigMgr.config == null || appConfigMgr.config.socialTabFeedVisible != 1) {
                tabIdsToHide.add(0);
            }
            if (appConfigMgr.config == null || appConfigMgr.config.socialTabAudienceVisible != 1) {
                tabIdsToHide.add(1);
            }
            if (appConfigMgr.config == null || appConfigMgr.config.socialTabPhotosVisible != 1) {
                tabIdsToHide.add(2);
            }
            if (appConfigMgr.config == null || appConfigMgr.config.socialTabToolsVisible != 1) {
                tabIdsToHide.add(3);
            }
            if (appConfigMgr.config == null || appConfigMgr.config.socialTabChatVisible != 1) {
                tabIdsToHide.add(4);
            }

            // Disabled tabs are hidden rather than removed, so tab positions keep matching pages
            for (int i = tabIdsToHide.size() - 1; i >= 0; i--) {
                // Example: with tabs 1 and 3 disabled out of 5, tabs 1 and 3 are hidden, leaving
                // 0, 2 and 4 shown. The bound check skips positions past the end.
                int tabId = tabIdsToHide.get(i);
                if (tabId < tabLayout.getTabCount()) {
                    tabLayout.getTabAt(tabId).view.setVisibility(View.GONE);
                }
            }

            // Tabs are only hidden and pager pages remain, so this index counts every adapter
            // page.
            if (firstVisibleTabIndex >= 0 && firstVisibleTabIndex < viewPager.getAdapter().getItemCount()) {
                // false jumps straight to the page with no scroll animation.
                viewPager.setCurrentItem(firstVisibleTabIndex, false);
            }
        }

        hideChatInput();
    }

    /**
     * Looks for the container inside the activity's content root. Any failure, including
     * requireActivity throwing when the fragment is detached, is rethrown as a RuntimeException.
     */
    public final void hideChatInput() {
        try {
            Activity activity = requireActivity();
            View decorView = activity.getWindow().getDecorView();
            View chatInput = decorView.findViewById(android.R.id.content).findViewById(R.id.chat_input_container);

            if (chatInput != null) {
                chatInput.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void showLoading() {
        // When already loaded, only the shimmer is hidden. The pager and tab visibility are left
        // as they are.
        if (isLoaded) {
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
            return;
        }

        // The start time is recorded even when the shimmer view is missing.
        loadStartTime = System.currentTimeMillis();

        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        if (viewPager != null) viewPager.setVisibility(View.INVISIBLE);
        if (tabLayout != null) tabLayout.setVisibility(View.INVISIBLE);
    }

    public final void hideShimmerDelayed() {
        if (isLoaded) return;

        // If 150 ms have passed since showLoading, remainingTime is 850. If 1200 ms have passed,
        // Math.max clamps it to 0, so the task is posted with no delay.
        long elapsedTime = System.currentTimeMillis() - loadStartTime;
        long remainingTime = Math.max(0, 1000 - elapsedTime);

        // The task holds this fragment and runs on the main thread once remainingTime has elapsed.
        MainThreadExecutor.INSTANCE.postDelayed(new DeferredTask(this, 4), remainingTime);
    }
}
