/*
 * Tests the followed-artists screen, which shows an adapter of followed artists and an adapter of
 * their news, with follows seeded into the "artist_follows" store. Tapping a news row must add a
 * row to "artist_news_seen" and hide that row's unread dot. Deleting a follow through the row
 * button and confirm dialog must leave one follow in the store and one row in the adapter.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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
public class FragmentFollowedArtistsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Writes a follow row only, and the artists and their news come from data already in the
     * store.
     */
    private void follow(int user, int artist) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.addProperty("artist_id", artist);
        station.server.store.insert("artist_follows", row);
    }

    /**
     * Job 54: the followed artists and their news; opening a news marks it seen, and the delete
     * button unfollows an artist after confirmation.
     */
    @Test
    public void showsArtistsAndTheirNews() {
        int user = station.signIn("camille@mail.example");
        follow(user, 1);
        follow(user, 2);
        MainActivity activity = station.startMain().get();
        FragmentFollowedArtists artists = (FragmentFollowedArtists) StationRule.open(activity, R.id.fragmentFollowedArtists, null);
        // Two followed artists and two news items are expected, one item from each artist.
        StationRule.await("the artists and their news", () -> artists.followedAdapter.getItemCount() == 2
                && artists.newsAdapter.getItemCount() == 2);
        // Newest first: Stromae's news (1 June), then Angèle's.
        View news = FragmentAllDedicacesTest.row(artists.newsRecycler, 0);
        assertEquals("Stromae", ((TextView) news.findViewById(R.id.tv_artist_name)).getText().toString());
        // The unread dot starts visible because no seen row exists for that news yet.
        assertEquals(View.VISIBLE, news.findViewById(R.id.view_unread_dot).getVisibility());
        news.performClick();
        StationRule.await("the news seen", () -> station.server.store.rows("artist_news_seen").size() == 1);
        // The store records news id 3 as seen, which is the id of the newest news item at the top
        // of the list.
        assertEquals(3, station.server.store.rows("artist_news_seen").get(0).get("news_id").getAsInt());
        // The row is laid out again on every check because the dot is only updated in the rebound
        // view.
        StationRule.await("the dot gone", () -> FragmentAllDedicacesTest.row(artists.newsRecycler, 0)
                .findViewById(R.id.view_unread_dot).getVisibility() == View.GONE);

        FragmentAllDedicacesTest.row(artists.followedRecycler, 0).findViewById(R.id.btn_delete_follow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm_delete).performClick();
        // Deleting the first artist's follow leaves one row in the store and one in the followed
        // adapter.
        StationRule.await("the unfollow", () -> station.server.store.rows("artist_follows").size() == 1);
        StationRule.await("one artist left", () -> artists.followedAdapter.getItemCount() == 1);
    }
}
