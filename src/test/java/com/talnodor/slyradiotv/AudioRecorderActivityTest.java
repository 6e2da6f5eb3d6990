/*
 * Runs the audio dedication screen on a host with no microphone. A send with nothing recorded must
 * show an error snackbar. Then the test starts and stops the recorder around a file it writes
 * itself, the send reaches the station server, and the server's dedications table is checked.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderActivityTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Settles pending work, then reads the Material snackbar's text view; returns null when no
     * snackbar is on screen.
     */
    private static String snackbar(AudioRecorderActivity activity) {
        StationRule.settle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Job 51: a recording is sent as an audio dedication. The host has no microphone: the mic
     * button runs the recorder, and the file it would have written is given before the send.
     */
    @Test
    public void sendsTheRecording() throws Exception {
        station.signIn("camille@mail.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecorderActivity recorder = Robolectric.buildActivity(AudioRecorderActivity.class).setup().get();
        recorder.btnSend.performClick();
        assertEquals(recorder.getString(R.string.aucun_enregistrement_envoyer), snackbar(recorder));

        recorder.recordIcon.performClick();
        assertTrue(recorder.isRecording);
        // Nine bytes are written to the path the recorder chose, between the start and stop taps,
        // so the stop finds a file to offer.
        Files.write(new File(recorder.outputFile).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        recorder.recordIcon.performClick();
        assertTrue(recorder.btnSend.isEnabled());
        recorder.btnSend.performClick();
        // The test treats the send button being enabled again as the sign that the upload has
        // finished.
        StationRule.await("the audio dedication", () -> recorder.btnSend.isEnabled());
        assertEquals(recorder.getString(R.string.d_dicace_envoy_e_avec_succ_s), snackbar(recorder));
        List<JsonObject> audio = station.server.store.rows("dedications", d -> d.has("audio_url") && !d.get("audio_url").isJsonNull());
        assertEquals(1, audio.size());
        // Only one row has an audio URL; it belongs to user 2, the signed-in account, and its
        // status is pending.
        assertEquals(2, audio.get(0).get("user_id").getAsInt());
        assertEquals("pending", audio.get(0).get("status").getAsString());
    }
}
