package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
public class HomeFragmentTest {
    @Rule public StationRule station = new StationRule();

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Job 25: the home screen fills its sections from the station's shows, team, podcasts, news, artists and releases. */
    @Test
    public void showsTheStationsSections() {
        HomeFragment home = (HomeFragment) StationRule.shown(station.startMain().get());
        StationRule.await("the home sections", () -> count(home.programRecyclerView) == 3 && count(home.teamRecyclerView) == 3
                && count(home.podcastsRecyclerView) > 0 && count(home.articlesRecyclerView) > 0
                && count(home.artistsRecyclerView) > 0 && count(home.newsRecyclerView) > 0);
    }

    /** The favourites counter adds the listener's favourite news and podcasts, as the station counts them. */
    @Test
    public void countsTheListenersFavourites() {
        int user = station.signIn("camille@mail.example");
        JsonObject news = new JsonObject();
        news.addProperty("user_id", user);
        news.addProperty("type", "news");
        news.addProperty("item_id", 1);
        station.server.store.insert("favorites", news);
        JsonObject podcast = news.deepCopy();
        podcast.addProperty("type", "podcast");
        station.server.store.insert("favorites", podcast);

        HomeFragment home = (HomeFragment) StationRule.shown(station.startMain().get());
        StationRule.await("the favourites count", () -> "2".contentEquals(home.podcastsCountText.getText()));
        assertEquals(home.getString(R.string.favorite_contents_plural), home.podcastsCountTitle.getText().toString());
    }

    /** A reminder set from a home show card is recorded by the station with the chosen delay. */
    @Test
    public void remindsOfAShowFromTheHomeCard() {
        int user = station.signIn("camille@mail.example");
        HomeFragment home = (HomeFragment) StationRule.shown(station.startMain().get());
        StationRule.await("the shows", () -> home.programRecyclerView.getChildCount() > 0);
        home.programRecyclerView.getChildAt(0).findViewById(R.id.fabFavorite).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.option_15min).performClick();
        StationRule.await("the station's alert", () -> !station.server.store.rows("alerts",
                a -> a.get("user_id").getAsInt() == user && a.get("time_before").getAsInt() == 15).isEmpty());
    }

    /** The avatar picker lists the station's avatars; the one picked becomes the listener's avatar at the station. */
    @Test
    public void picksAnAvatarFromTheStationsList() {
        int user = station.signIn("camille@mail.example");
        HomeFragment home = (HomeFragment) StationRule.shown(station.startMain().get());
        home.avatarView.performClick();
        RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.rv_avatars);
        StationRule.await("the avatars", () -> avatars.getChildCount() == 4);
        avatars.getChildAt(2).performClick();
        StationRule.await("the new avatar", () -> "ours.png".equals(
                station.server.store.byId("users", user).get("avatar").getAsString()));
    }
}
