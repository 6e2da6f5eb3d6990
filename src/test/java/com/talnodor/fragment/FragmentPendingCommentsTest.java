/*
 * Seeds three pending comments, one per target type, then signs in as admin and checks the
 * moderation screen's three tab pages. It validates the show comment and deletes the news comment.
 * Each action is checked twice: the page's adapter loses its row, and the station store shows the
 * result, either pending set to 0 or the row gone. Pages are looked up in the screen's child
 * fragment manager by the tags f0, f1 and f2.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui2.PendingCommentsFragment;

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
public class FragmentPendingCommentsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Inserts a pending comment for the given target, with a fixed target_id of 1 and user_id of
     * 2. It returns the inserted row, whose id the test later reads back from the store.
     */
    private JsonObject pending(String target, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("target", target);
        comment.addProperty("target_id", 1);
        comment.addProperty("user_id", 2);
        comment.addProperty("comment", text);
        comment.addProperty("pending", 1);
        return station.server.store.insert("comments", comment);
    }

    /**
     * Finds a tab's page by the tag f followed by its position; it returns null until that page
     * exists, which is why the first await checks all three tabs.
     */
    private static PendingCommentsFragment page(FragmentPendingComments screen, int position) {
        return (PendingCommentsFragment) screen.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /**
     * Job 67: each tab lists its own pending comments; validating one publishes it, deleting one
     * (after the confirmation sheet) removes it, and both leave the list.
     */
    @Test
    public void validatesAndDeletesPendingComments() {
        JsonObject show = pending("show", "Belle émission");
        JsonObject news = pending("news", "Lien cassé");
        pending("podcast", "Merci pour l'épisode");
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        FragmentPendingComments screen = (FragmentPendingComments) StationRule.open(activity, R.id.fragmentPendingComments, null);
        StationRule.await("the three tabs", () -> page(screen, 0) != null && page(screen, 1) != null && page(screen, 2) != null);
        StationRule.await("the pending comments", () -> page(screen, 0).adapter.getItemCount() == 1
                && page(screen, 1).adapter.getItemCount() == 1 && page(screen, 2).adapter.getItemCount() == 1);
        // Settling after the counts match lets the recycler lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        StationRule.settle();
        TextView text = page(screen, 1).recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvComment);
        assertEquals("Lien cassé", text.getText().toString());

        PendingCommentsFragment shows = page(screen, 0);
        shows.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnValidateComment).performClick();
        StationRule.await("the validated comment leaves", () -> shows.adapter.getItemCount() == 0);
        // The row is re-read from the store by its seeded id: validating keeps the comment and
        // sets pending to 0.
        assertEquals(0, StationStore.num(station.server.store.byId("comments", (int) StationStore.num(show, "id")), "pending"));

        PendingCommentsFragment newsPage = page(screen, 1);
        newsPage.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDeleteComment).performClick();
        StationRule.settle();
        // Deleting first shows a confirmation dialog fragment tagged delete_pending_comment in the
        // page's own child manager. The store row goes away only after its confirm button is
        // clicked.
        DialogFragment confirm = (DialogFragment) newsPage.getChildFragmentManager().findFragmentByTag("delete_pending_comment");
        confirm.requireDialog().findViewById(R.id.btnConfirmDelete).performClick();
        StationRule.await("the deleted comment leaves", () -> newsPage.adapter.getItemCount() == 0);
        assertNull(station.server.store.byId("comments", (int) StationStore.num(news, "id")));
    }
}
