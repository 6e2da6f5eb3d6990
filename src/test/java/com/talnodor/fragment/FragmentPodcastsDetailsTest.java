/*
 * Tests the podcast episode screen and the player queue around it. openEpisode opens an episode by
 * id through the global navigation action and waits for its data, and tab moves the pager and
 * returns the page fragment. queueNext and episode put podcasts straight into the player service's
 * queue, so the end-of-episode and queue behaviour can be driven without real playback. The end of
 * an episode is simulated with the local broadcast player.EPISODE_ENDED. skips counts the
 * player.SKIP_NEXT service starts that a finished countdown produces.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.library.PodcastQueue;
import app.ui3.BingeAutoplaySheet;
import app.ui3.PodcastQueueSheet;

import app.ui2.PodcastDetailFragment;
import app.ui2.TranscriptionFragment;

import com.google.gson.JsonObject;
import com.talnodor.api.models.Podcast;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentPodcastsDetailsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Passes podcast_id as the navigation argument and waits until the screen's loaded podcast has
     * that id, so callers can read its views straight away.
     */
    static FragmentPodcastsDetails openEpisode(MainActivity activity, int podcastId) {
        Bundle args = new Bundle();
        args.putInt("podcast_id", podcastId);
        FragmentPodcastsDetails episode = (FragmentPodcastsDetails) StationRule.open(activity, R.id.action_global_podcastsDetails, args);
        StationRule.await("the episode", () -> episode.podcast != null && episode.podcast.getId() == podcastId);
        return episode;
    }

    /**
     * Pages are tagged f plus the adapter's item id for the position, so the id is asked from the
     * adapter. A missing page or view throws AssertionError instead of returning null.
     */
    static Fragment tab(FragmentPodcastsDetails episode, int position) {
        episode.viewPager.setCurrentItem(position, false);
        StationRule.settle();
        Fragment page = episode.getChildFragmentManager().findFragmentByTag("f" + episode.viewPager.getAdapter().getItemId(position));
        if (page == null || page.getView() == null) throw new AssertionError("no tab " + position);
        return page;
    }

    private JsonObject podcast(int id) {
        return station.server.store.byId("podcasts", id);
    }

    /** Job 32: an episode shows the station's counters, description and transcription; play starts it and counts the play. */
    @Test
    public void showsTheEpisodeAndPlaysIt() {
        Application app = RuntimeEnvironment.getApplication();
        StationRule.loadSettings();
        station.signIn("camille@mail.example");
        FragmentPodcastsDetails episode = openEpisode(station.startMain().get(), 1);
        assertEquals("Rencontre avec Angèle", episode.titleView.getText().toString());
        // Opening the episode counts a view on the station, and the stored views are expected to
        // reach 901.
        StationRule.await("the view counted", () -> podcast(1).get("views").getAsInt() == 901);
        assertEquals("640", episode.playsText.getText().toString());

        PodcastDetailFragment description = (PodcastDetailFragment) tab(episode, 0);
        assertEquals("Angèle revient sur ses débuts et sa tournée.", description.descriptionText.getText().toString());
        TranscriptionFragment transcription = (TranscriptionFragment) tab(episode, 2);
        // The transcription is compared with whatever the station stores, so its text is not
        // written into the test.
        StationRule.await("the transcription", () -> podcast(1).get("transcription").getAsString().contentEquals(transcription.transcriptionText.getText()));

        episode.playOverlayButton.performClick();
        // The on-screen play count reads 641 right after the click, while the station's
        // listen_count is awaited separately.
        assertEquals("641", episode.playsText.getText().toString());
        StationRule.await("the play counted", () -> podcast(1).get("listen_count").getAsInt() == 641);
        Intent play = null;
        // The loop keeps the last started service with the PLAY action, so earlier service starts
        // do not hide it.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if ("com.talnodor.action.PLAY".equals(started.getAction())) play = started;
        }
        assertEquals("https://podcasts.example/storage/podcasts/angele.mp3", play.getStringExtra("extra_url"));
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertFalse(play.getStringExtra("extra_title").isEmpty());
    }

    /**
     * Counts the started-service intents whose action is player.SKIP_NEXT; each countdown that
     * runs out is expected to add exactly one.
     */
    private static int skips(Application app) {
        int skips = 0;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if ("player.SKIP_NEXT".equals(started.getAction())) skips++;
        }
        return skips;
    }

    /**
     * Appends current and then a podcast with id 2 to whatever the queue already holds, and puts
     * the index at 0. On an empty queue, the item after the current one is the one titled Le ciné
     * de la semaine.
     */
    private static void queueNext(PlayerService service, Podcast current) {
        Podcast next = new Podcast();
        next.setId(2);
        next.setTitle("Le ciné de la semaine");
        PodcastQueue queue = service.podcastQueue;
        queue.items.add(current);
        queue.items.add(next);
        queue.currentIndex = 0;
    }

    /** At an episode's end with more queued, the next one starts after a 5-second countdown, unless cancelled. */
    @Test
    public void theNextQueuedEpisodeStartsAfterFiveSecondsUnlessCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentPodcastsDetails episode = openEpisode(station.startMain().get(), 1);
        // queueNext needs the bound service's queue, so the test waits for the binding first.
        StationRule.await("the player service", () -> episode.serviceBound);
        queueNext(episode.playerService, episode.podcast);

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("player.EPISODE_ENDED"));
        StationRule.settle();
        assertEquals(View.VISIBLE, episode.bingeOverlay.getVisibility());
        assertEquals("Le ciné de la semaine", episode.bingeTitle.getText().toString());
        assertEquals("5", episode.bingeCountdown.getText().toString());
        episode.requireView().findViewById(R.id.binge_cancel).performClick();
        // Idling for 6 seconds, past the full 5-second countdown, after cancelling shows that no
        // skip is left pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, skips(app));
        assertEquals(View.GONE, episode.bingeOverlay.getVisibility());

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("player.EPISODE_ENDED"));
        StationRule.settle();
        // Trace: the countdown shows 5, after 4 seconds it shows 1 with no skip yet, and the fifth
        // second produces exactly one skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("1", episode.bingeCountdown.getText().toString());
        assertEquals(0, skips(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, skips(app));
    }

    /** Elsewhere in the app, the episode's end opens the autoplay sheet, which skips to the next after its countdown. */
    @Test
    public void elsewhereTheAutoplaySheetSkipsToTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = station.startMain().get();
        // No episode screen is open, so the service's static instance is used, with an empty
        // Podcast in the current slot.
        queueNext(PlayerService.instance, new Podcast());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("player.EPISODE_ENDED"));
        StationRule.settle();
        BingeAutoplaySheet sheet = (BingeAutoplaySheet) activity.getSupportFragmentManager().findFragmentByTag("binge");
        assertEquals("Le ciné de la semaine", ((TextView) sheet.requireView().findViewById(R.id.binge_sheet_title)).getText().toString());
        // The sheet has not skipped at 4 seconds but has by 6, and it has removed itself after
        // skipping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, skips(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, skips(app));
        assertFalse(sheet.isAdded());
    }

    /** A listener's favourite goes to the station and back off; a comment is sent to wait for validation. */
    @Test
    public void aListenerFavouritesAndComments() {
        int user = station.signIn("camille@mail.example");
        FragmentPodcastsDetails episode = openEpisode(station.startMain().get(), 2);
        // Each click toggles the favourite: the first adds a favorites row for this user and item
        // 2, and the second removes it.
        episode.favoriteButton.performClick();
        StationRule.await("the favourite", () -> station.server.store.rows("favorites",
                f -> f.get("user_id").getAsInt() == user && f.get("item_id").getAsInt() == 2).size() == 1);
        episode.favoriteButton.performClick();
        StationRule.await("the favourite removed", () -> station.server.store.rows("favorites",
                f -> f.get("user_id").getAsInt() == user && f.get("item_id").getAsInt() == 2).isEmpty());

        episode.commentButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit_bottom_comment)).setText("Merci pour les conseils !");
        sheet.findViewById(R.id.btn_send_bottom_comment).performClick();
        // The sent comment is stored with pending 1 and target podcast, so it waits for moderation
        // rather than being published.
        StationRule.await("the pending comment", () -> !station.server.store.rows("comments",
                c -> c.get("pending").getAsInt() == 1 && "podcast".equals(c.get("target").getAsString())
                        && c.get("target_id").getAsInt() == 2 && "Merci pour les conseils !".equals(c.get("comment").getAsString())).isEmpty());
    }

    private static Podcast episode(int id, String title) {
        Podcast podcast = new Podcast();
        podcast.setId(id);
        podcast.setTitle(title);
        return podcast;
    }

    /**
     * Lists the queue's titles in order, so the whole queue order can be compared in one
     * assertion.
     */
    private static List<String> titles(PodcastQueue queue) {
        List<String> titles = new ArrayList<>();
        for (Podcast podcast : queue.items) titles.add(podcast.getTitle());
        return titles;
    }

    /** An episode joins the end of the queue; the queue sheet lists what comes next, and reorders and removes it in the player's queue. */
    @Test
    public void theQueueSheetReordersAndRemovesUpcomingEpisodes() throws Exception {
        FragmentPodcastsDetails details = openEpisode(station.startMain().get(), 1);
        StationRule.await("the player service", () -> details.serviceBound);
        PodcastQueue queue = details.playerService.podcastQueue;
        queue.items.add(episode(3, "Stromae, l'artiste total"));
        queue.items.add(episode(2, "Le ciné de la semaine"));
        // With the index on Stromae, only the two entries after it count as upcoming, which is why
        // the sheet later lists 2.
        queue.currentIndex = 0;
        View addToQueue = details.requireView().findViewById(R.id.btn_add_to_queue);
        // A plain click appends the open episode, Angèle, to the end of the queue.
        addToQueue.performClick();
        assertEquals(Arrays.asList("Stromae, l'artiste total", "Le ciné de la semaine", "Rencontre avec Angèle"), titles(queue));

        // A long click on the same button opens the queue sheet instead.
        addToQueue.performLongClick();
        StationRule.settle();
        PodcastQueueSheet sheet = (PodcastQueueSheet) details.getChildFragmentManager().findFragmentByTag("podcast_queue");
        StationRule.await("the queue", () -> sheet.queueAdapter.getItemCount() == 2);
        assertEquals("Stromae, l'artiste total", sheet.currentTitle.getText().toString());
        assertEquals("2 podcasts en attente", sheet.queueCountText.getText().toString());

        // A drag of the first upcoming row onto the second.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        RecyclerView list = sheet.queueList;
        FragmentAllDedicacesTest.row(list, 0);
        ((ItemTouchHelper.Callback) callback.get(sheet.queueAdapter.touchHelper)).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // Sheet row 0 maps to queue index 1, the slot after the current one, so moving row 0 onto
        // row 1 swaps Angèle and Le ciné while Stromae stays current.
        assertEquals(Arrays.asList("Stromae, l'artiste total", "Rencontre avec Angèle", "Le ciné de la semaine"), titles(queue));

        StationRule.settle();
        // Removing sheet row 0, now Angèle, leaves the current episode and one upcoming entry.
        FragmentAllDedicacesTest.row(list, 0).findViewById(R.id.btn_queue_remove).performClick();
        assertEquals(Arrays.asList("Stromae, l'artiste total", "Le ciné de la semaine"), titles(queue));
        assertEquals(1, sheet.queueAdapter.getItemCount());
    }
}
