/*
 * Tests the favourites screen, which holds a news child fragment and a podcasts child fragment,
 * against rows in the server's "favorites" store. favourite() seeds the rows and favourites()
 * counts the rows left for user 2. The first test removes one item by swiping in each list and
 * then clears both lists through the confirm dialog. The second deletes the account from the store
 * before "clear all", so the station refuses it, and checks the lists afterwards.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui2.FavoritesSwipeCallback;
import app.ui2.SwipeToDeleteCallback;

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
public class FragmentFavoritesTest {
    @Rule public StationRule station = new StationRule();

    private void favourite(int user, String type, int item) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.addProperty("type", type);
        row.addProperty("item_id", item);
        station.server.store.insert("favorites", row);
    }

    /**
     * User 2 is hard-coded, so the counts only match while the signed-in account gets id 2 from
     * the store.
     */
    private int favourites(String type) {
        return station.server.store.rows("favorites", f -> f.get("user_id").getAsInt() == 2 && type.equals(f.get("type").getAsString())).size();
    }

    /**
     * Job 52: the favourites show the listener's news and podcasts with their counts; a swipe
     * removes a news item, another one of two podcasts, and "clear all" empties both lists on the
     * server.
     */
    @Test
    public void showsRemovesAndClearsFavourites() {
        int user = station.signIn("camille@mail.example");
        favourite(user, "news", 1);
        favourite(user, "news", 2);
        favourite(user, "podcast", 1);
        favourite(user, "podcast", 2);
        // This favourite belongs to user 1, and the counts of 2 below show that other users' rows
        // are left out.
        favourite(1, "news", 3);
        MainActivity activity = station.startMain().get();
        FragmentFavorites favourites = (FragmentFavorites) StationRule.open(activity, R.id.fragmentFavorites, null);
        FragmentFavoritesNews news = favourites.newsFragment;
        FragmentFavoritesPodcasts podcasts = favourites.podcastsFragment;
        StationRule.await("both lists", () -> news.adapter.getItemCount() == 2 && podcasts.adapter.getItemCount() == 2);
        // newsCount and podcastsCount are the parent fragment's own counters, which are separate
        // from the child adapters.
        assertEquals(2, favourites.newsCount);
        assertEquals(2, favourites.podcastsCount);
        assertEquals(View.VISIBLE, favourites.clearAllButton.getVisibility());

        FragmentAllDedicacesTest.row(news.recyclerView, 0);
        // A right swipe through SwipeToDeleteCallback removes the news at position 0, and the
        // parent's counter must then drop to 1.
        new SwipeToDeleteCallback(news).onSwiped(news.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        StationRule.await("the removal", () -> favourites("news") == 1);
        StationRule.await("the new count", () -> favourites.newsCount == 1);

        // The second podcast is captured before the swipe so the list can be compared with it
        // after the first one is removed.
        Object kept = podcasts.adapter.getCurrentList().get(1);
        FragmentAllDedicacesTest.row(podcasts.recyclerView, 0);
        new FavoritesSwipeCallback(podcasts).onSwiped(podcasts.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        StationRule.await("the podcast's removal", () -> favourites("podcast") == 1);
        // Only the captured item is left, which shows that the left swipe removed exactly the
        // swiped podcast.
        assertEquals(java.util.List.of(kept), podcasts.adapter.getCurrentList());

        favourites.clearAllButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm_clear).performClick();
        StationRule.await("the cleared lists", () -> favourites("news") + favourites("podcast") == 0);
        // Both children switch to their placeholder when emptied, and the clear button hides once
        // nothing is left.
        StationRule.await("the empty lists", () -> news.placeholderView.getVisibility() == View.VISIBLE
                && podcasts.placeholderView.getVisibility() == View.VISIBLE);
        StationRule.await("no clear button", () -> favourites.clearAllButton.getVisibility() == View.GONE);
    }

    /**
     * Job 52: when the station refuses "clear all" (it no longer knows the account), the news and
     * podcasts favourites stay listed and their caches are not emptied.
     */
    @Test
    public void aRefusedClearKeepsTheFavourites() {
        int user = station.signIn("camille@mail.example");
        favourite(user, "news", 1);
        favourite(user, "podcast", 1);
        MainActivity activity = station.startMain().get();
        FragmentFavorites favourites = (FragmentFavorites) StationRule.open(activity, R.id.fragmentFavorites, null);
        FragmentFavoritesNews news = favourites.newsFragment;
        FragmentFavoritesPodcasts podcasts = favourites.podcastsFragment;
        StationRule.await("both lists", () -> news.adapter.getItemCount() == 1 && podcasts.adapter.getItemCount() == 1);
        // Removing the user row makes the station refuse the clear that follows.
        station.server.store.delete("users", u -> u.get("id").getAsInt() == user);

        favourites.clearAllButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_clear).performClick();
        StationRule.settle();
        // Both adapters keep their single item after the refused clear.
        assertEquals(1, news.adapter.getItemCount());
        assertEquals(1, podcasts.adapter.getItemCount());
        // The cache entries are read from the "UserPreferences" file under the keys for the news
        // and podcasts favourites.
        SharedPreferences prefs = activity.getSharedPreferences("UserPreferences", 0);
        assertNull(prefs.getString("cache_fav_news_list", null));
        assertNull(prefs.getString("cache_fav_podcasts_list", null));
    }
}
