/*
 * Robolectric test of the admin's recent members list: it signs in the admin account, opens the
 * screen through navigation and checks that Camille, the newest registration, heads the list.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentRecentMembersTest {
    @Rule public StationRule station = new StationRule();

    /** Job 66: the admin's recent members, newest registration first. */
    @Test
    public void listsTheNewestMembersFirst() {
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        FragmentRecentMembers members = (FragmentRecentMembers) StationRule.open(activity, R.id.fragmentRecentMembers, null);
        StationRule.await("the members", () -> members.membersAdapter.getItemCount() > 0);
        // Items in the adapter do not yet mean bound rows; settling first lets the list lay out so
        // the view holder at position 0 exists instead of being null.
        StationRule.settle();
        TextView first = members.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUsername);
        assertEquals("Camille", first.getText().toString());
    }
}
