/*
 * Builds a news and agenda screen: a ViewPager2 fed by AgendaPagerAdapter with nested child
 * fragments, tied to a TabLayout through a TabLayoutMediator whose tabs are configured by
 * ActionCallback. The back button uses ClickDispatcher2. The tab bar is hidden unless the loaded
 * app config sets newsAgendaBarVisible to 1, and the pager stays usable either way.
 */
package com.talnodor.fragment;

import app.ui.AgendaPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

import app.ui2.ActionCallback;
import app.ui2.ClickDispatcher2;

import app.core2.AppConfigManager;

import androidx.fragment.app.Fragment;

public class FragmentNews extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_hub, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ImageButton btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickDispatcher2(this, 3));
        }

        TabLayout tabLayout = view.findViewById(R.id.tabLayoutNewsAgenda);
        ViewPager2 viewPager = view.findViewById(R.id.viewPagerNewsAgenda);

        // getChildFragmentManager nests the page fragments inside this fragment.
        AgendaPagerAdapter adapter = new AgendaPagerAdapter(getChildFragmentManager(), getLifecycle(), 1);
        viewPager.setAdapter(adapter);

        // With autoRefresh set to true, the tabs are rebuilt when the adapter's data changes;
        // attach must follow setAdapter, because the mediator needs the pager to already have an
        // adapter.
        new TabLayoutMediator(tabLayout, viewPager, true, new ActionCallback(this, 2)).attach();

        // Contrôle de la visibilité de la barre
        AppConfigManager configManager = AppConfigManager.getInstance(getContext());

        // A missing config counts as hidden, and only the value 1 shows the bar; for example, 0 or
        // 2 hides it.
        if (configManager.config == null || configManager.config.newsAgendaBarVisible != 1) {
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }
}
