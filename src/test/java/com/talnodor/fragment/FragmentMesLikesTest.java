/*
 * Tests the liked songs screen against rows in the "liked_songs" store, with one song from another
 * user that must stay untouched. The test unlikes one song with a LikedSongSwipeCallback, then
 * clears the rest through the confirm dialog, and checks the store and the empty state after each
 * step.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui2.LikedSongSwipeCallback;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentMesLikesTest {
    @Rule public StationRule station = new StationRule();

    private void liked(int user, String artist, String title) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.addProperty("artist", artist);
        row.addProperty("title", title);
        station.server.store.insert("liked_songs", row);
    }

    /**
     * Counts the likes of user 2 only, which assumes the signed-in account gets id 2.
     */
    private int liked() {
        return station.server.store.rows("liked_songs", s -> s.get("user_id").getAsInt() == 2).size();
    }

    /** Job 53: the listener's liked songs come from the station; a swipe unlikes one, "clear all" the rest. */
    @Test
    public void showsUnlikesAndClearsLikedSongs() {
        int user = station.signIn("camille@mail.example");
        liked(user, "Angèle", "Balance ton quoi");
        liked(user, "Stromae", "Alors on danse");
        // This like belongs to user 1, so it must not be listed or cleared.
        liked(1, "OrelSan", "La Quête");
        MainActivity activity = station.startMain().get();
        FragmentMesLikes likes = (FragmentMesLikes) StationRule.open(activity, R.id.fragmentMesLikes, null);
        StationRule.await("the liked songs", () -> likes.songAdapter.getItemCount() == 2);
        // Laying the list out makes the holder at position 0 available to the swipe below.
        View first = FragmentAllDedicacesTest.row(likes.recyclerView, 0);
        assertEquals(View.VISIBLE, likes.clearAllButton.getVisibility());

        // A left swipe on position 0 removes the song inserted second, and the assertion after it
        // shows the first one remains.
        new LikedSongSwipeCallback(likes).onSwiped(likes.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        StationRule.await("the unlike", () -> liked() == 1);
        assertEquals("Balance ton quoi", station.server.store.rows("liked_songs", s -> s.get("user_id").getAsInt() == 2).get(0).get("title").getAsString());

        likes.clearAllButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm_delete).performClick();
        StationRule.await("the cleared likes", () -> liked() == 0);
        StationRule.await("the empty state", () -> likes.emptyStateView.getVisibility() == View.VISIBLE);
        // The empty state shows the "no liked song yet" string in its message view.
        assertEquals(activity.getString(R.string.aucun_titre_lik_pour_le_moment),
                ((TextView) likes.emptyStateView.findViewById(R.id.text_empty_msg)).getText().toString());
        // The one row left in the whole table is the other user's like, so clearing reaches only
        // the current user's songs.
        assertEquals(1, station.server.store.rows("liked_songs").size());
    }
}
