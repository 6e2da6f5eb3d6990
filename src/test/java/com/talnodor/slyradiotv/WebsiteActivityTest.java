/*
 * Robolectric tests of WebsiteActivity and the WebsiteViewClient it installs. A drawer row in the
 * server's "drawer" table reaches the main screen through SplashActivity, which caches the drawer
 * config and the streams in preferences. Opening the page sends PAUSE to the player, and leaving
 * it sends "player.RESUME". A caller's "extra_url" replaces the station's site, and the client
 * decides which links stay in the web view.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebsiteActivityTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Job 22: the drawer's website entry (in the station's drawer) opens the station's site in
     * the web view while the radio pauses; leaving the page resumes the radio.
     */
    @Test
    public void drawerOpensTheSiteWhileTheRadioPauses() {
        // The drawer row is matched later by its label, and "WEBSITE" is the destination it opens;
        // the icon URL is left empty.
        JsonObject website = new JsonObject();
        website.addProperty("position", 9);
        website.addProperty("destination_key", "WEBSITE");
        website.addProperty("label", "Notre site");
        website.addProperty("icon_url", "");
        station.server.store.table("drawer").add(website);
        SharedPreferences prefs = app.getSharedPreferences("UserPreferences", 0);
        // The splash screen runs first so that it fetches the drawer config and the streams into
        // preferences; the test waits for both keys before starting the main screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StationRule.await("the drawer's config", () -> prefs.contains("drawer_config_cache") && prefs.contains("available_streams"));
        splash.pause().stop().destroy();

        MainActivity main = station.startMain().get();
        Menu drawer = main.navigationView.getMenu();
        MenuItem site = null;
        // The item is found by its title because its id is assigned by the app; if titles repeat,
        // the last match wins.
        for (int i = 0; i < drawer.size(); i++) {
            if ("Notre site".contentEquals(drawer.getItem(i).getTitle())) site = drawer.getItem(i);
        }
        assertNotNull(site);
        // Cleared so that the next started activity is the one the drawer tap produces.
        shadowOf(app).clearNextStartedActivities();
        // Runs the item's action as if the user had picked it, with no flags.
        drawer.performIdentifierAction(site.getItemId(), 0);
        StationRule.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), open.getComponent().getClassName());

        shadowOf(app).clearStartedServices();
        // Built from the captured intent, because Robolectric does not launch it itself.
        ActivityController<WebsiteActivity> page = Robolectric.buildActivity(WebsiteActivity.class, open).setup();
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.PAUSE"));
        assertEquals("https://www.radio.example/", shadowOf(page.get().webView).getLastLoadedUrl());

        // RESUME is checked only after the full teardown, so this does not show which lifecycle
        // step sends it.
        page.pause().stop().destroy();
        assertNotNull(StationRule.nextServiceIntent("player.RESUME"));
    }

    /**
     * A page given by its caller opens instead of the site; its web links stay in the view,
     * other links (mail, phone) go to the app that handles them.
     */
    @Test
    public void givenPageOpensAndOtherSchemesLeaveTheView() {
        Intent intent = new Intent(app, WebsiteActivity.class).putExtra("extra_url", "https://www.radio.example/grille");
        // The screen's base activity binds the player service, as MainActivity does.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.talnodor.player.PlayerService.class),
                Robolectric.buildService(com.talnodor.player.PlayerService.class).create().get().onBind(new Intent()));
        // The page built here gets no PAUSE check; it only tests the loaded URL and the link
        // handling.
        WebsiteActivity page = Robolectric.buildActivity(WebsiteActivity.class, intent).setup().get();
        assertEquals("https://www.radio.example/grille", shadowOf(page.webView).getLastLoadedUrl());

        // The cast fails with ClassCastException if the activity installed a different client
        // class.
        app.ui3.WebsiteViewClient client = (app.ui3.WebsiteViewClient) shadowOf(page.webView).getWebViewClient();
        // False means the web view loads the link itself.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://www.radio.example/equipe"));
        // True means the client took the link and started an activity whose data is the mailto
        // URI.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "mailto:contact@radio.example"));
        assertEquals("mailto:contact@radio.example", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
