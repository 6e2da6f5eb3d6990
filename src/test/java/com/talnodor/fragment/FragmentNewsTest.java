/*
 * Drives the news hub through the app's activity and checks both of its pager pages against the
 * station's data. It first waits for the category grid on the first page, then moves the pager to
 * its second page and waits for the agenda's weekly list. The page helper finds a hub's child
 * fragment by class, so the assertions only read pages the hub has already attached.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.ui2.CategoryGridFragment;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentNewsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Returns the first child fragment of the hub that is an instance of type, or null while no
     * such page is attached; the await conditions check for null before reading the page's
     * adapter.
     */
    static <T extends Fragment> T page(Fragment hub, Class<T> type) {
        for (Fragment child : hub.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return type.cast(child);
        }
        return null;
    }

    /** Job 26: the news hub shows the station's categories, and its agenda tab the events by week. */
    @Test
    public void showsCategoriesAndTheAgendaWeeks() {
        MainActivity activity = station.startMain().get();
        Fragment hub = StationRule.open(activity, R.id.fragmentNews, null);
        StationRule.await("the categories", () -> page(hub, CategoryGridFragment.class) != null
                && page(hub, CategoryGridFragment.class).adapter.getItemCount() == 3);

        ((ViewPager2) hub.requireView().findViewById(R.id.viewPagerNewsAgenda)).setCurrentItem(1, false);
        StationRule.await("the agenda weeks", () -> page(hub, AgendaListFragment.class) != null
                && page(hub, AgendaListFragment.class).adapter.getItemCount() == 3);
        assertEquals(3, page(hub, AgendaListFragment.class).weeks.getValue().size());
    }
}
