/*
 * Opens the news hub and waits for its category grid page to show three tiles. It taps the first
 * tile and expects a NewsListFragment holding that category's two news items, with the title
 * "Musique".
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import app.ui2.CategoryGridFragment;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 27: a tap on a category opens the list of that category's news only. */
    @Test
    public void listsTheNewsOfTheTappedCategory() {
        MainActivity activity = station.startMain().get();
        Fragment hub = StationRule.open(activity, R.id.fragmentNews, null);
        // The page helper can return null before the hub has created the grid page, hence the null
        // check before reading its children.
        StationRule.await("the category tiles", () -> FragmentNewsTest.page(hub, CategoryGridFragment.class) != null
                && FragmentNewsTest.page(hub, CategoryGridFragment.class).recyclerView.getChildCount() == 3);
        FragmentNewsTest.page(hub, CategoryGridFragment.class).recyclerView.getChildAt(0).performClick();
        StationRule.settle();

        NewsListFragment list = (NewsListFragment) StationRule.shown(activity);
        StationRule.await("the category's news", () -> list.adapter.getItemCount() == 2);
        // The first tile in the station's data is the "Musique" category, and the list keeps it as
        // its title.
        assertEquals("Musique", list.title);
    }
}
