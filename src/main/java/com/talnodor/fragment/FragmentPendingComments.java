/*
 * Sets up a pending-comments screen split into tabs: a back button, and a ViewPager2 linked to a
 * TabLayout. The pager is fed by ContentPagerAdapter, whose pages are child fragments tied to this
 * fragment's lifecycle.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.slywebradio.R;

import app.ui.ContentPagerAdapter;
import app.ui2.NavigateOnClickListener;
import app.ui2.MultiActionListener;

public class FragmentPendingComments extends androidx.fragment.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageButton backBtn = (ImageButton) view.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new NavigateOnClickListener(view,1));
        }

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_pending_comments);
        ViewPager2 viewPager = (ViewPager2) view.findViewById(R.id.view_pager_pending_comments);

        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager(), this.getLifecycle());

        viewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive instead of recreating them on
        // every swipe.
        viewPager.setOffscreenPageLimit(3);

        // attach must follow setAdapter, since TabLayoutMediator throws when the pager has no
        // adapter; the setup of each tab goes to MultiActionListener(0).
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, true, 
                new MultiActionListener(0)).attach();
    }
}
