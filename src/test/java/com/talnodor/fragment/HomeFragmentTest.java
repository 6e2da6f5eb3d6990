package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.ShowAdapter;
import com.talnodor.api.models.Show;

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

    /** Each "Voir tout" opens its section's screen (jobs 33, 60); a show card, sized by what it holds, opens its show. */
    @Test
    public void seeAllLinksAndShowCardsOpenTheirScreens() {
        MainActivity activity = station.startMain().get();
        int[] links = {R.id.tv_see_all_quick, R.id.tv_see_all_articles, R.id.tv_see_all_podcasts, R.id.tv_see_all_shows, R.id.tv_see_all_team};
        Class<?>[] screens = {FragmentNews.class, FragmentNews.class, FragmentPodcasts.class, FragmentShows.class, FragmentTeam.class};
        for (int i = 0; i < links.length; i++) {
            StationRule.shown(activity).requireView().findViewById(links[i]).performClick();
            StationRule.settle();
            assertEquals(screens[i], StationRule.shown(activity).getClass());
            activity.getOnBackPressedDispatcher().onBackPressed();
            StationRule.settle();
        }
        HomeFragment home = (HomeFragment) StationRule.shown(activity);
        StationRule.await("the shows", () -> count(home.programRecyclerView) == 3);
        View card = FragmentAllDedicacesTest.row(home.programRecyclerView, 1).findViewById(R.id.showCard);
        assertTrue(card.getHeight() > 0);
        // The row order follows the time of day (the show on air first), so the card's show is read from the list.
        Show shown = (Show) ((ShowAdapter) home.programRecyclerView.getAdapter()).getCurrentList().get(1);
        card.performClick();
        StationRule.settle();
        assertEquals(shown.getId(), ((FragmentShowsDetails) StationRule.shown(activity)).showId);
    }

    /** A home show card loads its host's picture from the station's programme. */
    @Test
    public void showCardsLoadTheirHostsPicture() {
        HomeFragment home = (HomeFragment) StationRule.shown(station.startMain().get());
        StationRule.await("the shows", () -> count(home.programRecyclerView) == 3);
        // The row order follows the time of day, so the morning show's row is found by its title.
        java.util.List<?> shows = ((ShowAdapter) home.programRecyclerView.getAdapter()).getCurrentList();
        int morning = 0;
        while (!"Le Réveil Sly".equals(((Show) shows.get(morning)).getTitre())) morning++;
        home.programRecyclerView.scrollToPosition(morning);
        Object request = FragmentAllDedicacesTest.row(home.programRecyclerView, morning).findViewById(R.id.anim_image)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue("host image request: " + request, String.valueOf(request).contains("model=https://media.example/storage/team/claire.jpg,"));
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
