/*
 * Bottom sheet for searching GIFs: a search field above tabs bound to a ViewPager2, plus a close
 * button. The layout is inflated in onCreateView and every view is looked up and wired in
 * onViewCreated, so the public view fields stay null until that has run.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.MainPagerAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talnodor.api.models.GiphyGif;

public class GiphySearchSheet extends BottomSheetDialogFragment {

    public SearchView searchView;
    public ViewPager2 pager;
    public MainPagerAdapter pagerAdapter;
    public GiphySelectListener selectListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(com.talnodor.slywebradio.R.layout.bottomsheet_giphy_search, parent, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        searchView = view.findViewById(com.talnodor.slywebradio.R.id.searchView);
        TabLayout tabLayout = view.findViewById(com.talnodor.slywebradio.R.id.tabLayout);
        pager = view.findViewById(com.talnodor.slywebradio.R.id.viewPager);

        pagerAdapter = new MainPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(2);

        // The true flag makes the mediator rebuild the tabs when the adapter's data changes;
        // CompositeCallbacks(0) sets up each tab.
        new TabLayoutMediator(tabLayout, pager, true, new CompositeCallbacks(0)).attach();

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        view.findViewById(com.talnodor.slywebradio.R.id.btnClose).setOnClickListener(new ClickHandler4(this, 5));
    }

    public interface GiphySelectListener {
        void onGifSelected(GiphyGif gif);
    }
}
