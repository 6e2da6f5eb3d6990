/*
 * Checks what MainActivity hands to a Cast session, using mocks because no receiver exists under
 * Robolectric. First, the manifest's options-provider class is loaded by reflection, as the Cast
 * framework does, and its receiver id is checked. Each session test then calls the activity's
 * castListener directly with a connected mock session wrapping a mock RemoteMediaClient. Verifying
 * load() on that client, or its absence, is the only evidence of what the app sent. The settings
 * are loaded before the activity starts in both session tests, so it has the station's stream
 * ready when the session arrives.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Casting (job 21). No Cast device runs under Robolectric, so the framework's session and its
 * remote media client are mocks; the tests check what the app hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityCastTest {
    @Rule public StationRule station = new StationRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a session that reports itself connected and returns the given client, which is all
     * the listener reads in these tests.
     */
    private static CastSession session(RemoteMediaClient client) {
        CastSession session = mock(CastSession.class);
        when(session.getRemoteMediaClient()).thenReturn(client);
        when(session.isConnected()).thenReturn(true);
        return session;
    }

    /**
     * Job 21: the framework takes its options from the provider the manifest names (the default
     * receiver CC1AD845); a resumed session gets the station's live stream as audio/mpeg.
     */
    @Test
    public void resumedSessionLoadsTheLiveStreamOnTheReceiver() throws Exception {
        // Reads the provider class name from the application's meta-data, which needs
        // GET_META_DATA to be filled in.
        String provider = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // Instantiation uses the public no-argument constructor; a provider without one would
        // throw here.
        OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
        assertEquals("CC1AD845", options.getCastOptions(app).getReceiverApplicationId());

        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        RemoteMediaClient client = mock(RemoteMediaClient.class);
        // A resumed session needs no question, so the load is expected at once without settling or
        // a dialog.
        activity.castListener.onSessionResumed(session(client), false);

        ArgumentCaptor<MediaLoadRequestData> load = ArgumentCaptor.forClass(MediaLoadRequestData.class);
        // verify with the default count requires exactly one load call; the captor keeps the
        // request for the checks below.
        verify(client).load(load.capture());
        MediaInfo media = load.getValue().getMediaInfo();
        assertEquals("https://stream.radio.example/live.mp3", media.getContentId());
        assertEquals("audio/mpeg", media.getContentType());
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, media.getStreamType());
        assertEquals(activity.getString(R.string.slyradio_live), media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertTrue(load.getValue().getAutoplay());
    }

    /**
     * A new session asks first: "broadcast the audio" sends the stream; "open the TV app" sends
     * nothing and pauses the phone, so the two do not play at once.
     */
    @Test
    public void startedSessionAsksWhetherToSendTheAudioOrOpenTheTvApp() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        RemoteMediaClient client = mock(RemoteMediaClient.class);
        CastSession session = session(client);

        // A started session opens a question dialog instead of loading straight away; settling
        // lets the dialog show.
        activity.castListener.onSessionStarted(session, "session-1");
        StationRule.settle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StationRule.settle();
        verify(client).load(any(MediaLoadRequestData.class));

        // A second mock client keeps the first session's load from counting in the never() check
        // below.
        RemoteMediaClient other = mock(RemoteMediaClient.class);
        // Playback is started on the phone first, so the "open the TV app" choice can be seen to
        // pause it.
        activity.findViewById(R.id.iv_min_play_pause).performClick();
        assertTrue(activity.isPlaying);
        // The main looper is advanced one second so delayed work from the play click runs before
        // the second session starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.castListener.onSessionStarted(session(other), "session-2");
        StationRule.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StationRule.settle();
        verify(other, never()).load(any(MediaLoadRequestData.class));
        assertFalse(activity.isPlaying);
    }
}
