/*
 * Tests the radio's home-screen widget through Robolectric's widget manager. The widget shows the
 * player's defaults, then the song once PlayerService, built by hand on a radio stream, has
 * received it from the station replacement. Its play/pause button sends a service intent whose
 * action depends on the player's state, and a tap on its root opens MainActivity. Started services
 * are read back through StationRule.nextServiceIntent, which skips other starts.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class RadioWidgetProviderTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of the TextView with this id in the widget's view.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }


    /**
     * Job 23: a placed widget shows the player's defaults; the player service pushes the song the
     * station plays to it; its button starts the player, and a tap on the widget opens the app.
     */
    @Test
    public void showsWhatThePlayerPushesAndCommandsIt() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places one widget of the provider with the widget_radio layout and returns its id. Each
        // check below reads the view through that id.
        int id = widgets.createWidget(RadioWidgetProvider.class, R.layout.widget_radio);
        assertEquals(app.getString(R.string.sly_radio), text(widgets.getViewFor(id), R.id.widget_title));
        assertEquals(app.getString(R.string.en_direct), text(widgets.getViewFor(id), R.id.widget_artist));

        widgets.getViewFor(id).findViewById(R.id.widget_playpause).performClick();
        StationRule.settle();
        // A null result means no PLAY intent was started, and it fails the test.
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.PLAY"));

        // Robolectric does not run a started service, so PlayerService is built here with the same
        // PLAY action on a radio URL. startCommand then runs it, and the service pushes the song
        // to the widget.
        Robolectric.buildService(PlayerService.class,
                new Intent(app, PlayerService.class).setAction("com.talnodor.action.PLAY")
                        .putExtra("extra_content_type", "radio")
                        .putExtra("extra_url", "https://stream.radio.example/live.mp3"))
                .create().startCommand(0, 1);
        // The song comes from a background request to the station, so the test waits for the title
        // instead of reading it at once.
        StationRule.await("the song on the widget", () -> "La Quête".equals(text(widgets.getViewFor(id), R.id.widget_title)));
        assertEquals("OrelSan", text(widgets.getViewFor(id), R.id.widget_artist));

        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * The button sends the opposite of the player's state: pause while the service says it plays,
     * and, paused with the service alive, resume rather than a new start.
     */
    @Test
    public void buttonPausesWhilePlayingAndResumesALiveService() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(RadioWidgetProvider.class, R.layout.widget_radio);
        PlayerService service = Robolectric.buildService(PlayerService.class,
                new Intent(app, PlayerService.class).setAction("com.talnodor.action.PLAY")
                        .putExtra("extra_content_type", "radio")
                        .putExtra("extra_url", "https://stream.radio.example/live.mp3"))
                .create().startCommand(0, 1).get();
        StationRule.await("the song on the widget", () -> "La Quête".equals(text(widgets.getViewFor(id), R.id.widget_title)));

        // The player's callback is called directly to put the service in its playing state. The
        // settle that follows lets the widget's button take the new state.
        service.onIsPlayingChanged(true);
        StationRule.settle();
        widgets.getViewFor(id).findViewById(R.id.widget_playpause).performClick();
        StationRule.settle();
        assertNotNull(StationRule.nextServiceIntent("com.talnodor.action.PAUSE"));

        service.onIsPlayingChanged(false);
        StationRule.settle();
        widgets.getViewFor(id).findViewById(R.id.widget_playpause).performClick();
        StationRule.settle();
        // Once paused, with the service still running, the button asks for "player.RESUME" and not
        // a new PLAY.
        assertNotNull(StationRule.nextServiceIntent("player.RESUME"));
    }
}
