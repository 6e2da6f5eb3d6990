/*
 * Drives the team screen through MainActivity under Robolectric. The drawer opens FragmentTeam,
 * the test waits for its list to hold three members, and then it clicks the second row. It then
 * checks that FragmentTeamDetails holds all three members with its pager on index 1, and that the
 * page at that index shows the member's name and role. The counts and texts come from the data the
 * StationRule serves.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTeamTest {
    @Rule public StationRule station = new StationRule();

    /** Job 60: the drawer's team entry lists the members; a member opens the swipeable pages at that member. */
    @Test
    public void listsTheTeamAndOpensAMember() {
        MainActivity activity = station.startMain().get();
        FragmentTeam team = (FragmentTeam) FragmentSettingsTest.drawer(activity, R.id.fragmentTeam);
        // The adapter is null until the screen sets one, so it is checked before its count; 3 is
        // the size of the team in the station's data.
        StationRule.await("the team", () -> team.teamRecyclerView.getAdapter() != null && team.teamRecyclerView.getAdapter().getItemCount() == 3);
        FragmentAllDedicacesTest.row(team.teamRecyclerView, 1).performClick();
        StationRule.settle();
        FragmentTeamDetails details = (FragmentTeamDetails) StationRule.shown(activity);
        assertEquals(3, details.items.size());
        assertEquals(1, details.viewPager.getCurrentItem());
        // The returned row is not used; the call is made on the pager's inner RecyclerView, child
        // 0 of the ViewPager2, before the page fragment is looked up.
        FragmentAllDedicacesTest.row((androidx.recyclerview.widget.RecyclerView) details.viewPager.getChildAt(0), 1);
        StationRule.settle();
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so this
        // tag finds the fragment for position 1.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + details.viewPager.getAdapter().getItemId(1));
        assertEquals("Karim Benali", ((TextView) page.requireView().findViewById(R.id.tv_name_detail)).getText().toString());
        assertEquals("Animateur", ((TextView) page.requireView().findViewById(R.id.tv_role_detail)).getText().toString());
    }
}
