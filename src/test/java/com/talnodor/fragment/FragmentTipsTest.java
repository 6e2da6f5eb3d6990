/*
 * Opens the tips from the icon in the drawer header and waits for two tip pages and an enabled
 * next button. While the tips show, the toolbar include must be GONE. The first next moves the
 * pager to page 1, and the second leaves FragmentTips and brings the toolbar back to VISIBLE.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTipsTest {
    @Rule public StationRule station = new StationRule();

    /** Job 59: the drawer header's tips icon shows the station's tips page by page, without the toolbar; the last "next" closes them. */
    @Test
    public void showsTheTipsPageByPage() {
        MainActivity activity = station.startMain().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The tips icon sits in the NavigationView's first header view, not among its menu items.
        nav.getHeaderView(0).findViewById(R.id.ic_tips).performClick();
        StationRule.settle();
        FragmentTips tips = (FragmentTips) StationRule.shown(activity);
        // The enabled state is awaited together with the page count, so the clicks below are never
        // made on a disabled button.
        StationRule.await("the tips", () -> tips.tipsAdapter.getItemCount() == 2 && tips.nextButton.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.include_toolbar).getVisibility());
        tips.nextButton.performClick();
        StationRule.settle();
        assertEquals(1, tips.tipsPager.getCurrentItem());
        tips.nextButton.performClick();
        StationRule.settle();
        // With two pages, the second click comes on the last page, so it closes the tips instead
        // of paging.
        assertTrue(!(StationRule.shown(activity) instanceof FragmentTips));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_toolbar).getVisibility());
    }
}
