/*
 * Robolectric tests of ArtistNewsWorker against the test station server. The app registers the
 * poll as unique periodic work, and each test runs one poll by calling doWork directly on a worker
 * thread while the main thread waits. Follows and read marks are rows in the server's
 * "artist_follows" and "artist_news_seen" tables. Results are counted as posted notifications in
 * the "artist_news" channel.
 */
package com.talnodor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.StationRule;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class ArtistNewsWorkerTest {
    @Rule public StationRule station = new StationRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Adds a follow row; a poll notifies only news of the followed artists.
     */
    private void follow(int userId, int artistId) {
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", userId);
        follow.addProperty("artist_id", artistId);
        station.server.store.insert("artist_follows", follow);
    }

    /**
     * Only the "artist_news" channel is counted, so other notifications the app posts do not
     * change the result.
     */
    private List<Notification> artistNews() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "artist_news".equals(n.getChannelId())).collect(Collectors.toList());
    }

    /**
     * One run of the poll, as WorkManager starts it on a background thread; the server's answer
     * comes on the main thread, which the wait runs.
     */
    private void poll(int expected) throws Exception {
        // The worker is built directly, with no scheduling and no network constraint applied.
        ArtistNewsWorker worker = TestListenableWorkerBuilder.from(app, ArtistNewsWorker.class).build();
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // doWork runs on a separate thread because the server's answer is delivered on the main
        // thread, which StationRule.await runs while it polls.
        Future<ListenableWorker.Result> result = thread.submit(worker::doWork);
        StationRule.await("the poll", result::isDone);
        thread.shutdown();
        assertEquals(ListenableWorker.Result.success(), result.get());
        // The wait needs only at least the expected count; after settle, the exact check catches
        // any extra notification posted late. With 0, the wait passes at once, and the check alone
        // proves nothing was posted.
        StationRule.await(expected + " artist news notifications", () -> artistNews().size() >= expected);
        StationRule.settle();
        assertEquals(expected, artistNews().size());
    }

    /**
     * Job 76: the app keeps a 15-minute poll that needs the network; a run notifies the news of
     * the artists the listener follows.
     */
    @Test
    public void pollNotifiesNewsOfFollowedArtists() throws Exception {
        // The test enqueues nothing, so the single entry must have been registered when the app
        // started.
        List<WorkInfo> poll = WorkManager.getInstance(app).getWorkInfosForUniqueWork("artist_news_poll").get();
        assertEquals(1, poll.size());
        assertEquals(NetworkType.CONNECTED, poll.get(0).getConstraints().getRequiredNetworkType());
        // 15 × 60,000 ms is 900,000 ms, the 15-minute interval.
        assertEquals(15 * 60_000L, poll.get(0).getPeriodicityInfo().getRepeatIntervalMillis());

        int userId = station.signIn("camille@mail.example");
        follow(userId, 1);
        poll(1);
        Notification notification = artistNews().get(0);
        assertEquals("Nouveauté de Stromae", shadowOf(notification).getContentTitle().toString());
        // The text must equal the title of news row 3 in the server's store.
        assertEquals(StationStore.str(station.server.store.byId("news", 3), "title"), shadowOf(notification).getContentText().toString());
    }

    /** A news item is notified once, across runs; one the listener has read is never notified. */
    @Test
    public void notifiesEachNewsOnce() throws Exception {
        int userId = station.signIn("camille@mail.example");
        follow(userId, 1);
        follow(userId, 2);
        JsonObject seen = new JsonObject();
        seen.addProperty("user_id", userId);
        seen.addProperty("news_id", 1);
        // News 1 is marked read by this user, so it is skipped even though its artist is followed.
        station.server.store.insert("artist_news_seen", seen);
        poll(1);
        assertEquals("Nouveauté de Stromae", shadowOf(artistNews().get(0)).getContentTitle().toString());
        // Clearing the shade makes the next count show only what the second run posts; zero proves
        // that news already notified is not posted again.
        app.getSystemService(NotificationManager.class).cancelAll();
        poll(0);
    }
}
