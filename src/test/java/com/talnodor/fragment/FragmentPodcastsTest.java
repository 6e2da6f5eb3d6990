/*
 * Robolectric tests of the podcast screens, driven through the running main activity with the
 * station rule's local server behind them. Each test reaches a category's episode list, either
 * from the bottom bar's podcasts slot through the category grid or by navigating straight to it.
 * It then checks what the list shows, which player service intents its buttons start, and which
 * rows the server's store gains or loses. The started helper reads back the service intents the
 * app started, so the play and pause checks need no running player.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import app.ui2.CategoryGridFragment2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentPodcastsTest {
    /**
     * A fresh rule for each test supplies the main activity, the sign-in and the server store
     * whose rows the assertions read.
     */
    @Rule public StationRule station = new StationRule();

    /**
     * Scans every service the application has started, in start order, and returns the first
     * intent whose action equals the given one, or null when none matches; a null result is what
     * lets a test assert that an action was never sent.
     */
    private static Intent started(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /**
     * Job 31: the bottom bar's podcasts slot shows the station's categories; a category lists its
     * episodes, newest first; play starts the episode in the player and counts the play.
     */
    @Test
    public void aCategoryListsItsEpisodesAndPlaysOne() {
        MainActivity activity = station.startMain().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.fragmentPodcasts);
        // Settling after the selection makes the podcasts fragment the shown one before it is
        // cast.
        StationRule.settle();
        FragmentPodcasts podcasts = (FragmentPodcasts) StationRule.shown(activity);
        // The category grid is a child fragment in the podcasts fragment's own container, so it is
        // found through the child fragment manager rather than the activity's.
        CategoryGridFragment2 grid = (CategoryGridFragment2) podcasts.getChildFragmentManager().findFragmentById(R.id.containerPodcastCategoryGrid);
        // Both categories must have loaded before row 0 exists to be clicked.
        StationRule.await("the categories", () -> grid.adapter.getItemCount() == 2);
        FragmentAllDedicacesTest.row(grid.recyclerView, 0).performClick();
        StationRule.settle();

        // Clicking the first category navigated to its episode list, which is now the shown
        // fragment.
        FragmentPodcastCategoryList list = (FragmentPodcastCategoryList) StationRule.shown(activity);
        StationRule.await("the category's episodes", () -> list.adapter.getItemCount() == 2);
        // Newest first: the first row must carry this category's newest episode.
        assertEquals("Stromae, l'artiste total", ((TextView) FragmentAllDedicacesTest.row(list.recyclerView, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Interviews", ((TextView) list.requireView().findViewById(R.id.tv_category_title)).getText().toString());

        FragmentAllDedicacesTest.row(list.recyclerView, 0).findViewById(R.id.btn_play).performClick();
        // The play button reaches the player as a started service intent, not as a direct call, so
        // the test reads the intent back and checks its target class and the episode URL in
        // extra_url.
        Intent play = started("com.talnodor.action.PLAY");
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals("https://podcasts.example/storage/podcasts/stromae.mp3", play.getStringExtra("extra_url"));
        // The play counts once the episode has played ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The play is checked at the server: the store row of podcast 3 must show a listen_count
        // of 381.
        StationRule.await("the counted play", () -> station.server.store.byId("podcasts", 3).get("listen_count").getAsInt() == 381);
    }

    /**
     * Navigates straight to category 1 through the global action, with its id, name and
     * description as arguments, and returns once its two episodes have loaded, so tests can skip
     * the grid.
     */
    private static FragmentPodcastCategoryList openCategory(MainActivity activity) {
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("name", "Interviews");
        args.putString("description", "Les artistes au micro de Sly");
        FragmentPodcastCategoryList list = (FragmentPodcastCategoryList) StationRule.open(activity, R.id.action_global_podcastCategoryList, args);
        StationRule.await("the category's episodes", () -> list.adapter.getItemCount() == 2);
        return list;
    }

    /** The episode the player is playing shows pause in the list, and its button pauses the player instead of playing it again. */
    @Test
    public void thePlayingEpisodePausesThePlayer() {
        FragmentPodcastCategoryList list = openCategory(station.startMain().get());
        Intent progress = new Intent("player.PROGRESS").putExtra("extra_is_play", true)
                .putExtra("extra_current_uri", "https://podcasts.example/storage/podcasts/stromae.mp3");
        // The progress a playing player broadcasts, handed straight to the list's receiver: this
        // host's player plays nothing and would answer a broadcast with its stopped state.
        list.progressReceiver.onReceive(list.requireContext(), progress);
        // Row 0 is the episode whose URL was just reported as playing, so its button is the one
        // expected to show pause.
        MaterialButton button = FragmentAllDedicacesTest.row(list.recyclerView, 0).findViewById(R.id.btn_play);
        // getCreatedFromResId gives the drawable resource the icon was made from, which tells
        // pause from play.
        assertEquals(R.drawable.ic_pause, shadowOf(button.getIcon()).getCreatedFromResId());
        button.performClick();
        assertNotNull(started("com.talnodor.action.PAUSE"));
        // The click must not restart the episode as well: no PLAY intent was started at any point
        // in this test.
        assertNull(started("com.talnodor.action.PLAY"));
    }

    /** A signed-in listener subscribes to a series, which the station records, and unsubscribes. */
    @Test
    public void subscribingToASeriesFollowsItAtTheStation() {
        // signIn returns the listener's server id, which is used below to find this listener's
        // follow row.
        int user = station.signIn("camille@mail.example");
        FragmentPodcastCategoryList list = openCategory(station.startMain().get());
        // The first click subscribes, and the label is checked at once, with no wait for the
        // server.
        list.subscribeButton.performClick();
        assertEquals(list.getString(R.string.podcast_subscribed), list.subscribeButton.getText().toString());
        // The follow must be stored for this listener and for category 1, the id openCategory
        // opened.
        StationRule.await("the follow at the station", () -> station.server.store.first("category_follows",
                f -> f.get("user_id").getAsInt() == user && f.get("category_id").getAsInt() == 1) != null);
        // The second click undoes it: the label goes back to subscribe and no follow row is left
        // in the store.
        list.subscribeButton.performClick();
        assertEquals(list.getString(R.string.podcast_subscribe), list.subscribeButton.getText().toString());
        StationRule.await("the unfollow at the station", () -> station.server.store.rows("category_follows").isEmpty());
    }
}
