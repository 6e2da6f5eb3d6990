/*
 * Checks the dedication wall from two sides, a listener who reaches it from the drawer and a
 * moderator who opens it directly, against rows seeded into the station server's "dedications"
 * store. Each test inserts its pending rows through pending() before signing in and starting the
 * main activity, so the first fetch already sees them. The moderator test then drives the row
 * buttons and a SwipeActionCallback bound to the fragment, and reads each outcome back from the
 * store with status(). The static row() helper lays the list out so view holders exist, and the
 * other fragment tests reuse it.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SwipeActionCallback;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentAllDedicacesTest {
    @Rule public StationRule station = new StationRule();

    /** Job 49: the drawer's entry shows the wall; a listener sees the approved dedications only. */
    @Test
    public void drawerOpensTheApprovedWall() {
        // The pending row is written first, so the count asserted below shows that the listener's
        // fetch leaves it out.
        pending("Pour Lucas");
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        FragmentAllDedicaces wall = (FragmentAllDedicaces) FragmentSettingsTest.drawer(activity, R.id.fragmentAllDedicaces);
        // The await only proves that something arrived, and settle lets the adapter and views
        // catch up before the exact count is checked.
        StationRule.await("the dedications", () -> wall.dedicacesAdapter.getItemCount() > 0);
        StationRule.settle();
        // One row in all means the pending dedication inserted above is filtered out, and only the
        // approved one is listed.
        assertEquals(1, wall.dedicacesAdapter.getItemCount());
        View row = row(wall.dedicacesList, 0);
        assertEquals("Camille", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layoutPendingValidation).getVisibility());
        assertFalse(row.findViewById(R.id.btnValidateDedicace).isShown() || row.findViewById(R.id.btnValidateAndNotifyDedicace).isShown());
    }

    /** A moderator pages through every dedication and validates, notifies, rejects (swipe right) and deletes (swipe left). */
    @Test
    public void moderatorValidatesRejectsAndDeletes() {
        // Ids come back in insertion order, and each is kept so its status can be read back after
        // the action taken on its row.
        int validate = pending("Pour Lucas"), notify = pending("Pour Inès"), reject = pending("Pub"), delete = pending("Spam");
        station.signIn("admin@radio.example");
        // The chat gives the station's role (admin), as it does when the moderator opens it.
        Robolectric.buildActivity(ChatActivity.class).setup();
        // The moderator buttons depend on this role, so the wall is opened only once the role is
        // known to be moderator.
        StationRule.await("the role", () -> app.network.UserRoleManager.getInstance().role.isModerator());
        MainActivity activity = station.startMain().get();
        FragmentAllDedicaces wall = (FragmentAllDedicaces) StationRule.open(activity, R.id.fragmentAllDedicaces, null);
        // Five rows are the four pending ones inserted above plus the one approved dedication
        // already in the store.
        StationRule.await("every dedication", () -> wall.dedicacesAdapter.getItemCount() == 5);
        // Newest first: Spam, Pub, Pour Inès, Pour Lucas, then the approved one.
        View row = row(wall.dedicacesList, 3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutPendingValidation).getVisibility());
        assertTrue(row.findViewById(R.id.btnValidateDedicace).isShown() && row.findViewById(R.id.btnValidateAndNotifyDedicace).isShown());
        // The approved row at position 4 gets no validate button, so the button is tied to pending
        // status and not to the moderator alone.
        assertFalse(row(wall.dedicacesList, 4).findViewById(R.id.btnValidateDedicace).isShown());
        row.findViewById(R.id.btnValidateDedicace).performClick();
        StationRule.await("the validation", () -> "approved".equals(status(validate)));
        // Validating does not reorder the list, so position 2 still holds the second inserted row,
        // whose id is in notify.
        row(wall.dedicacesList, 2).findViewById(R.id.btnValidateAndNotifyDedicace).performClick();
        StationRule.await("the notified validation", () -> "approved".equals(status(notify)));
        // Unlike the plain validate button, the notify button also sets the row's "notified" flag
        // at the station.
        assertTrue(station.server.store.byId("dedications", notify).get("notified").getAsBoolean());
        StationRule.settle();
        SwipeActionCallback swipe = new SwipeActionCallback(wall);
        // The returned view is not used, and the call is made only to lay out the list so the
        // holder at position 1 can be found.
        row(wall.dedicacesList, 1);
        // A right swipe on position 1, the third inserted row, must turn its status into
        // "rejected".
        swipe.onSwiped(wall.dedicacesList.findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        StationRule.await("the rejection", () -> "rejected".equals(status(reject)));
        StationRule.settle();
        row(wall.dedicacesList, 0);
        // A left swipe on position 0, the newest row, must remove it from the store entirely.
        swipe.onSwiped(wall.dedicacesList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        StationRule.await("the deletion", () -> station.server.store.byId("dedications", delete) == null);
        // Four rows remain because the rejected dedication stays on the moderator's wall and only
        // the deleted one leaves.
        StationRule.await("the wall without it", () -> wall.dedicacesAdapter.getItemCount() == 4);
    }

    /**
     * Every row gets user_id 2 and the same display name, and the id the store assigns on insert
     * is returned.
     */
    private int pending(String message) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", 2);
        row.addProperty("name", "Camille");
        row.addProperty("message", message);
        row.addProperty("status", "pending");
        return station.server.store.insert("dedications", row).get("id").getAsInt();
    }

    /**
     * Reads the current status straight from the store, so it sees the server's state and not the
     * adapter's.
     */
    private String status(int id) {
        return station.server.store.byId("dedications", id).get("status").getAsString();
    }

    /**
     * A RecyclerView binds no view holders until it has been measured and laid out, so this forces
     * a 1080 by 3000 layout before the lookup. Without it findViewHolderForAdapterPosition can
     * return null.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
