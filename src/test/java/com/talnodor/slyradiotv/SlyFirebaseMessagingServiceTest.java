/*
 * Calls SlyFirebaseMessagingService directly, with onNewToken and onMessageReceived, and checks
 * the result in the shadow NotificationManager and in the intents that the notifications' taps
 * carry. The tests cover where a new token goes, with or without a station user, and how pushes
 * are filtered: repeated ids, blank text, categories turned off in preferences, and quiet hours.
 * They also check what a tap opens, a podcast or the participations. The service's memory of
 * recent ids is cleared by StationRule after each test, and push builds every message but the
 * deliberate duplicate.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.talnodor.fragment.FragmentPodcastsDetails;

import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class SlyFirebaseMessagingServiceTest {
    @Rule public StationRule station = new StationRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own service, built
     * and created before the rule's before() has run.
     */
    private final SlyFirebaseMessagingService service = Robolectric.buildService(SlyFirebaseMessagingService.class).create().get();

    /** A data message as FCM hands it on; the id is made unique per run (duplicates are remembered). */
    private void push(String id, String type, String itemId, String title, String body) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("station@fcm.googleapis.com")
                .setMessageId(id + "-" + System.nanoTime()).addData("type", type);
        if (itemId != null) message.addData("id", itemId);
        if (title != null) message.addData("title", title);
        if (body != null) message.addData("body", body);
        service.onMessageReceived(message.build());
        // The settle gives the service time to finish before notifications are counted.
        StationRule.settle();
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // The shadow returns the intent that the content PendingIntent wraps, so its extras can be
        // read.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Job 75: a new token is sent for the signed-in listener; a podcast push shows on the
     * server_push channel and its tap opens the podcast.
     */
    @Test
    public void tokenIsSavedAndPushOpensThePodcast() {
        int userId = station.signIn("camille@mail.example");
        service.onNewToken("jeton-camille");
        // The token reaches the user's row on the station on a background request.
        // StationStore.str reads it from that row.
        StationRule.await("the saved token", () -> "jeton-camille".equals(StationStore.str(station.server.store.byId("users", userId), "fcm_token")));

        push("m1", "new_podcast", "2", "Nouvel épisode", "Le grand entretien est en ligne");
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("server_push", notification.getChannelId());
        assertEquals("Nouvel épisode", shadowOf(notification).getContentTitle().toString());
        // The "2" sent as text arrives as the int extra open_podcast_id. The default of -1 would
        // mark it as missing.
        assertEquals(2, tap(notification).getIntExtra("open_podcast_id", -1));

        // The tap's intent is given to startMain, and MainActivity is expected to navigate to the
        // podcast's details.
        MainActivity activity = station.startMain(tap(notification)).get();
        StationRule.await("the podcast", () -> StationRule.shown(activity) instanceof FragmentPodcastsDetails);
    }

    /** Without a station user the token is only kept on the device. */
    @Test
    public void tokenWaitsForAStationUser() {
        service.onNewToken("jeton-anonyme");
        StationRule.settle();
        assertEquals("jeton-anonyme", app.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getString("fcm_token", null));
        // No user row on the station gained an fcm_token, so the token stayed on the device only.
        for (com.google.gson.JsonObject user : station.server.store.rows("users")) assertFalse(user.has("fcm_token"));
    }

    /**
     * A message id seen again, a message with no text and a category the listener turned off
     * show nothing; the participation pushes open the participations.
     */
    @Test
    public void filtersPushes() {
        RemoteMessage twice = new RemoteMessage.Builder("station@fcm.googleapis.com")
                .setMessageId("twice-" + System.nanoTime()).addData("type", "promo").addData("body", "Concours").build();
        service.onMessageReceived(twice);
        StationRule.settle();
        // The same RemoteMessage, with the same id, is delivered twice, and only one notification
        // may result.
        service.onMessageReceived(twice);
        // A title of one space with no body counts as a message with no text.
        push("empty", "promo", null, " ", null);
        // commit writes synchronously, so the next push already sees the shows category turned
        // off.
        app.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit().putBoolean("pref_noti_shows", false).commit();
        push("show", "show_start", "1", "C'est parti", "La matinale commence");
        // Of the four pushes so far, only the first delivery of the promo shows.
        assertEquals(1, shown().size());

        push("played", "request_played", "4", "Votre demande passe", "Alors on danse");
        assertEquals(2, shown().size());
        for (Notification notification : shown()) {
            boolean played = "Votre demande passe".equals(shadowOf(notification).getContentTitle().toString());
            // Only the request_played notification's tap carries open_participations true. The
            // earlier promo's tap carries false.
            assertEquals(played, tap(notification).getBooleanExtra("open_participations", false));
        }
    }

    /** During quiet hours the editorial pushes wait, the participation ones still show. */
    @Test
    public void quietHoursHoldEditorialPushes() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight. For example, 14:30 gives 14 × 60 + 30 = 870.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The window runs from an hour before now to an hour after, wrapped by 1440. At 00:30
        // (30), the start is (30 + 1380) % 1440 = 1410 and the end is 90, so the window crosses
        // midnight and still contains now.
        app.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("quiet_hours_enabled", true)
                .putInt("quiet_hours_start_min", (minutes + 1440 - 60) % 1440)
                .putInt("quiet_hours_end_min", (minutes + 60) % 1440).commit();
        push("news", "news", "1", "Flash info", "Angèle à Lyon");
        assertEquals(0, shown().size());
        push("dedi", "dedicace_played", "1", "Votre dédicace", "Elle passe à l'antenne");
        assertEquals(1, shown().size());
    }
}
