package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.MediaMetadata;

import app.ui3.PlayerEventListener;

import com.google.gson.JsonObject;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public StationRule station = new StationRule();


    /**
     * Job 9: the player starts the station's first stream in PlayerService and shows the song the
     * station's now-playing script names; a swipe of the station pager switches the stream and the
     * panel and notification follow that station's song, and back.
     */
    @Test
    public void playsTheStationAndShowsNowPlaying() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        Intent play = StationRule.nextServiceIntent("com.talnodor.action.PLAY");
        assertEquals("https://stream.radio.example/live.mp3", play.getStringExtra("extra_url"));
        activity.playerService.onStartCommand(play, 0, 1);
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));

        activity.viewPager.setCurrentItem(1);
        StationRule.settle();
        assertEquals("https://stream.radio.example/zen.mp3", activity.playerService.getCurrentStreamUrl());
        StationRule.await("the second station's song", () -> "Les Champs-Élysées".contentEquals(activity.trackTitleText.getText()));
        assertEquals("Joe Dassin", activity.artistNameText.getText().toString());
        android.app.Notification shown = shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getNotification(1001);
        assertEquals("Les Champs-Élysées", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));

        activity.viewPager.setCurrentItem(0);
        StationRule.await("the first station's song again", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));
    }

    /** The player's own metadata (as its controller reports it) shows the title and the artist in their places. */
    @Test
    public void playerMetadataShowsTitleAndArtist() {
        MainActivity activity = station.startMain().get();
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));
        new PlayerEventListener(activity).onMediaMetadataChanged(new MediaMetadata.Builder().setTitle("Tout va bien").setArtist("Alonzo").build());
        StationRule.settle();
        assertEquals("Tout va bien", activity.trackTitleText.getText().toString());
        assertEquals("Alonzo", activity.artistNameText.getText().toString());
    }

    /** Closing the screen ends its binding to the player service. */
    @Test
    public void closingTheScreenUnbindsThePlayer() {
        ActivityController<MainActivity> screen = station.startMain();
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(screen.get().serviceConnection2));
    }

    /**
     * Resumed after a pause (from the notification), the live stream runs behind the live edge:
     * the player shows by how much, and "go live" restarts the station's stream.
     */
    @Test
    public void resumedStreamShowsItsDelayAndGoesBackToLive() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        PlayerService service = activity.playerService;
        service.onStartCommand(StationRule.nextServiceIntent("com.talnodor.action.PLAY"), 0, 1);
        StationRule.await("the stream playing", () -> service.player.getPlayWhenReady());
        // The stream's host can't be reached here: the player tries it twice (on the player's clock),
        // then stops on the network error, before the listener's own pause.
        StationRule.await("the network stop", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return service.networkErrorStop;
        });
        service.onStartCommand(new Intent(activity, PlayerService.class).setAction("com.talnodor.action.PAUSE"), 0, 2);
        assertFalse(service.player.getPlayWhenReady());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        service.onStartCommand(new Intent(activity, PlayerService.class).setAction("player.RESUME"), 0, 3);
        StationRule.settle();
        assertTrue(service.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.liveDelayContainer.getVisibility());
        assertEquals(activity.getString(R.string.live_delay_format, 1L, 5L), activity.liveDelayText.getText().toString());

        activity.findViewById(R.id.btn_go_live).performClick();
        assertEquals("https://stream.radio.example/live.mp3", StationRule.nextServiceIntent("com.talnodor.action.PLAY").getStringExtra("extra_url"));
    }

    /** Job 12: the heart likes the song on air for the signed-in listener; a second tap unlikes it. */
    @Test
    public void heartLikesAndUnlikesTheSongOnAir() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));
        StationStore store = station.server.store;

        activity.findViewById(R.id.iv_music_fav).performClick();
        StationRule.await("the liked song", () -> store.rows("liked_songs").size() == 1);
        JsonObject liked = store.rows("liked_songs").get(0);
        assertEquals("OrelSan", StationStore.str(liked, "artist"));

        activity.findViewById(R.id.btn_quick_like).performClick();
        StationRule.await("the unliked song", () -> store.rows("liked_songs").isEmpty());
    }

    /** Job 16: "listen on" opens the song's search on the chosen service, YouTube its results. */
    @Test
    public void opensTheSongOnStreamingServicesAndYoutube() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = station.startMain().get();
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));

        activity.findViewById(R.id.btn_quick_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_stream_row).performClick();
        StationRule.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_spotify).performClick();
        Intent spotify = shadowOf(app).getNextStartedActivity();
        assertEquals("https://open.spotify.com/search/OrelSan%20-%20La%20Qu%C3%AAte", spotify.getDataString());

        activity.findViewById(R.id.btn_quick_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clip_row).performClick();
        Intent youtube = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.youtube.com/results?search_query=OrelSan%20La%20Qu%C3%AAte", youtube.getDataString());
    }

    /**
     * Job 7: the drawer and the bottom navigation follow the station's config, which the splash
     * caches: the drawer lists the station's entries in its order (the team after the programmes)
     * and opens them; a bottom slot the station points elsewhere takes its label and opens that.
     */
    @Test
    public void shellFollowsTheStationsDrawerAndBottomNav() {
        JsonObject slot = station.server.store.first("bottom_nav", i -> StationStore.num(i, "position") == 4);
        slot.addProperty("destination_key", "GRILLE");
        slot.addProperty("label", "Grille");
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserPreferences", 0);
        org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
        StationRule.await("the shell's config", () -> prefs.contains("drawer_config_cache") && prefs.contains("bottom_nav_config_cache"));
        splash.pause().stop().destroy();

        MainActivity activity = station.startMain().get();
        android.view.Menu drawer = activity.navigationView.getMenu();
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) titles.add(drawer.getItem(i).getTitle().toString());
        assertEquals(java.util.Arrays.asList("Accueil", "Grille des programmes", activity.getString(R.string.drawer_team),
                "Dédicaces", "Réveil radio", "Nous contacter", "Réglages", "Partager l'appli", "Quitter"), titles);
        drawer.performIdentifierAction(drawer.getItem(6).getItemId(), 0);
        StationRule.settle();
        assertTrue(StationRule.shown(activity) instanceof com.talnodor.fragment.FragmentSettings);

        com.google.android.material.bottomnavigation.BottomNavigationView nav = activity.findViewById(R.id.bottomNavigationView);
        assertEquals("Grille", nav.getMenu().findItem(R.id.fragmentSocial).getTitle().toString());
        nav.setSelectedItemId(R.id.fragmentSocial);
        StationRule.settle();
        assertTrue(StationRule.shown(activity) instanceof com.talnodor.fragment.FragmentShows);
    }

    /**
     * The role and premium checks: the station's super-admin gets the drawer's admin entry, which
     * opens the admin panel, and the premium check keeps the listener not VIP.
     */
    @Test
    public void superAdminGetsTheAdminPanelAndIsNotVip() {
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("UserPreferences", 0);
        View admin = activity.navigationView.getHeaderView(0).findViewById(R.id.ic_admin);
        StationRule.await("the admin entry", () -> admin.getVisibility() == View.VISIBLE);
        StationRule.await("the premium answer", () -> prefs.contains("is_user_vip"));
        assertFalse(prefs.getBoolean("is_user_vip", true));

        admin.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.admin_members) != null);
    }

    /** A member gets no admin entry; logging out from the drawer ends the session everywhere. */
    @Test
    public void memberHasNoAdminEntryAndLogoutEndsTheSession() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("UserPreferences", 0);
        StationRule.await("the role answer", () -> prefs.contains("is_super_admin"));
        View header = activity.navigationView.getHeaderView(0);
        assertEquals(View.GONE, header.findViewById(R.id.ic_admin).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ic_logout).getVisibility());

        header.findViewById(R.id.ic_logout).performClick();
        StationRule.settle();
        assertEquals(null, com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(com.talnodor.utils.UserPreferencesStore.getServerUserId(activity) <= 0);
        assertFalse(prefs.contains("email"));
        header = activity.navigationView.getHeaderView(0);
        assertEquals(View.GONE, header.findViewById(R.id.ic_logout).getVisibility());
    }
}
