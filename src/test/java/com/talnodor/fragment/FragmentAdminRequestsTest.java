/*
 * Tests the admin song-request queue. Requests are inserted directly into the server store before
 * the page opens, and the queue is opened while signed in as admin. A swipe is simulated by
 * calling the fragment's SwipeToPlayCallback directly rather than through touch. Rows are read
 * through the RecyclerView's view holders by adapter position, and their status text is compared
 * with string resources.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.HttpClients;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class FragmentAdminRequestsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Set by openQueue, and row and status read through it, so openQueue must run before either.
     */
    private FragmentAdminRequests requests;

    private JsonObject request(String title, String artist) {
        // The cover lookup of an outside host is answered from the cache: the tests reach no internet.
        HttpClients.imageCache.put((artist + "|" + title).toLowerCase(java.util.Locale.ROOT), "");
        // Builds a pending request for user 2; insert returns the stored row, which the tests use
        // for its id or to delete it.
        JsonObject request = new JsonObject();
        request.addProperty("user_id", 2);
        request.addProperty("title", title);
        request.addProperty("artist", artist);
        request.addProperty("status", "pending");
        return station.server.store.insert("requests", request);
    }

    private void openQueue(int count) {
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        requests = (FragmentAdminRequests) StationRule.open(activity, R.id.fragmentAdminRequests, null);
        // count must equal the number of requests inserted before opening.
        StationRule.await("the requests", () -> requests.adapter.getItemCount() == count);
        StationRule.settle();
    }

    private RecyclerView.ViewHolder row(int position) {
        return requests.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String status(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.tvStatus)).getText().toString();
    }

    /** Job 72: swiping a pending request marks it played on the server; a played row no longer swipes. */
    @Test
    public void swipeMarksARequestPlayed() {
        JsonObject first = request("Alors on danse", "Stromae");
        request("Balance ton quoi", "Angèle");
        openQueue(2);
        // SwipeToPlayCallback is an inner class, so it is created on this fragment instance with
        // requests.new.
        FragmentAdminRequests.SwipeToPlayCallback swipe = requests.new SwipeToPlayCallback();
        // The swipe is triggered by calling onSwiped on the first row's holder; this test uses
        // RIGHT, the rollback test LEFT.
        swipe.onSwiped(row(0), ItemTouchHelper.RIGHT);
        StationRule.settle();
        assertEquals(requests.getString(R.string.status_request_played), status(0));
        assertEquals("played", StationStore.str(station.server.store.byId("requests", (int) StationStore.num(first, "id")), "status"));
        // getSwipeDirs returning 0 means the played row can no longer be swiped in any direction.
        assertEquals(0, swipe.getSwipeDirs(requests.recyclerView, row(0)));
        // The second request keeps its pending status: only the swiped row changes.
        assertEquals("pending", requests.adapter.getCurrentList().get(1).getStatus());
    }

    /** A change the server refuses puts the request back to pending. */
    @Test
    public void refusedChangeIsRolledBack() {
        JsonObject gone = request("Alors on danse", "Stromae");
        openQueue(1);
        // Deleting the request after the page has loaded makes the server refuse the later update,
        // which drives the rollback. The predicate matches the row by reference to the object
        // insert returned.
        station.server.store.delete("requests", r -> r == gone);
        requests.new SwipeToPlayCallback().onSwiped(row(0), ItemTouchHelper.LEFT);
        StationRule.settle();
        assertEquals(requests.getString(R.string.status_pending_short), status(0));
    }
}
