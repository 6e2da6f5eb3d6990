/*
 * Drives the playback service under Robolectric the way the system would, by delivering explicit
 * command intents with rising start ids to one ServiceController. It then checks the player, the
 * foreground notification, toasts and the media browser tree. Each test builds its own service.
 * StationRule.settle and StationRule.await let queued work finish before a check. The children
 * helper calls the library callback directly instead of binding a browser.
 */
package com.talnodor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.session.LibraryResult;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Builds an explicit intent for the service with only an action set; callers add the extras
     * that each action reads.
     */
    private static Intent command(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction(action);
    }

    private static List<String> children(PlayerService service, String parentId) throws Exception {
        // Calls onGetChildren with no browser and no params and asks for page 0 of up to 50 items,
        // so a folder with more children would be cut at 50.
        ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> future =
                service.new MediaBrowserCallback().onGetChildren(service.mediaSession, null, parentId, 0, 50, null);
        // Waiting, under the parent id as the wait's label, until the future is done means the get
        // below returns at once.
        StationRule.await(parentId, future::isDone);
        List<String> ids = new ArrayList<>();
        // Only media ids are kept, in the order the callback returns them, because the tests
        // compare that order exactly.
        for (MediaItem item : future.get().value) ids.add(item.mediaId);
        return ids;
    }

    /**
     * Job 10: PLAY plays the stream in the foreground with the player's notification, PAUSE
     * pauses it, STOP fades out and ends the service.
     */
    @Test
    public void playPauseAndStopIntents() {
        String url = "https://stream.radio.example/zen.mp3";
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class,
                command("com.talnodor.action.PLAY").putExtra("extra_content_type", "radio").putExtra("extra_url", url)).create().startCommand(0, 1);
        PlayerService service = controller.get();
        StationRule.settle();
        assertEquals(url, service.getCurrentStreamUrl());
        assertTrue(service.player.getPlayWhenReady());
        // Robolectric records the notification passed when the service goes foreground; its
        // channel shows that it went foreground on the player channel.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("player_channel", notification.getChannelId());

        // Reusing the controller with a new intent and start id 2 delivers PAUSE to the same
        // running service instance.
        controller.withIntent(command("com.talnodor.action.PAUSE")).startCommand(0, 2);
        assertFalse(service.player.getPlayWhenReady());

        controller.withIntent(command("com.talnodor.action.STOP")).startCommand(0, 3);
        // STOP fades out before stopping, so four seconds of main-looper time are run to let the
        // fade and the stop by the service itself happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Job 10: on a podcast, the notification's "+15s" skips 15 seconds forward. */
    @Test
    public void skipForwardMovesThePodcastFifteenSeconds() {
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class,
                command("com.talnodor.action.PLAY").putExtra("extra_content_type", "podcast")
                        .putExtra("extra_url", "https://podcasts.example/storage/podcasts/angele.mp3")).create().startCommand(0, 1);
        PlayerService service = controller.get();
        StationRule.settle();
        // Seeking to 60 000 ms first gives the skip a known base: 60 000 + 15 000 gives the 75 000
        // checked below.
        controller.withIntent(command("player.SEEK_TO").putExtra("extra_seek_to_ms", 60_000L)).startCommand(0, 2);
        assertEquals(60_000L, service.player.getCurrentPosition());

        Notification.Action forward = null;
        // Reads the notification posted under id 1001 and keeps the action whose title ends in
        // +15s; if none matches, forward stays null and the test fails on it.
        for (Notification.Action action : shadowOf(service.getSystemService(NotificationManager.class)).getNotification(1001).actions) {
            if (action.title.toString().endsWith("+15s")) forward = action;
        }
        // The action's PendingIntent holds the intent it would send; delivering that saved intent
        // as a start command plays the tap.
        controller.withIntent(shadowOf(forward.actionIntent).getSavedIntent()).startCommand(0, 3);
        assertEquals(75_000L, service.player.getCurrentPosition());
    }

    /** Job 10: the podcast notification's download, on mobile data (downloads want Wi-Fi), says why it waits. */
    @Test
    public void aDownloadOffWifiSaysWhy() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Marks the active network as cellular, so the download request sees mobile data.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class,
                command("com.talnodor.action.PLAY").putExtra("extra_content_type", "podcast")
                        .putExtra("extra_url", "https://podcasts.example/storage/podcasts/angele.mp3")).create().startCommand(0, 1);
        StationRule.settle();
        controller.withIntent(command("action_podcast_menu").putExtra("menu_action", "download")).startCommand(0, 2);
        // The expected toast is the Wi-Fi-required format filled with the mobile connection label.
        assertEquals(app.getString(R.string.offline_wifi_required_format, app.getString(R.string.connection_type_mobile)),
                ShadowToast.getTextOfLatestToast());
    }

    /** Job 10: the media browser's tree: the root folders, the station's streams and its podcasts. */
    @Test
    public void browsesTheStationsStreamsAndPodcasts() throws Exception {
        // Settings are loaded before the service exists, so the station's streams and podcasts are
        // in place when it is created.
        StationRule.loadSettings();
        // The service is created but never started, because browsing needs no play command.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        assertTrue(children(service, "root").containsAll(List.of("folder_streams", "folder_podcasts", "folder_library")));
        assertEquals(List.of("1", "2"), children(service, "folder_streams"));
        // Podcasts come back in descending id order: 3, 2, 1.
        assertEquals(List.of("podcast_3", "podcast_2", "podcast_1"), children(service, "folder_podcasts"));
    }
}
