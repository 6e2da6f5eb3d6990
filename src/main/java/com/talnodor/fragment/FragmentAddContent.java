/*
 * Holds a tabbed pager. onCreateView inflates the layout, and onViewCreated gives the back button
 * a listener that receives the root view. It then sets up a ViewPager2 with an AgendaPagerAdapter
 * of type 0 backed by the child fragment manager, and links it to the TabLayout with titles from a
 * fixed array.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.slywebradio.R;

import app.ui2.OnClickDispatcher;
import app.ui.AgendaPagerAdapter;
import androidx.fragment.app.Fragment;

public class FragmentAddContent extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_content, container, false);
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new OnClickDispatcher(rootView, 0));
        }

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_add_content);
        ViewPager2 viewPager = (ViewPager2) rootView.findViewById(R.id.view_pager_add_content);

        // Initialisation avec FragmentManager et Lifecycle
        AgendaPagerAdapter adapter = new AgendaPagerAdapter(getChildFragmentManager(), getLifecycle(), 0);

        viewPager.setAdapter(adapter);
        // With four tabs, a limit of 4 covers every other page, so switching tabs does not tear
        // pages down.
        viewPager.setOffscreenPageLimit(4);

        // Utilisation du traitement standardisé de TabLayout et ViewPager
        // One title per page of pager type 0: news, podcast, event, feed post.
        int[] tabTitles = {R.string.actualites, R.string.podcasts, R.string.agenda, R.string.tab_feed};
        // The adapter must report at most four items, because position indexes tabTitles directly
        // and a fifth page would throw; true re-creates the tabs when the adapter data changes.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true,
                (tab, position) -> tab.setText(tabTitles[position]));
        // Without attach() the TabLayout gets no tabs and is not synced with page swipes.
        tabLayoutMediator.attach();
    }
}
