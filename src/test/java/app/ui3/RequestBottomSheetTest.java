/*
 * Robolectric tests of the song request sheet opened from MainActivity's request button. A
 * signed-in listener fills in the title and artist and sends, and the test reads the station
 * server's "requests" rows to see what arrived. A repeat of the same request, differing only in
 * case and surrounding spaces, must keep the sheet open and add no row.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBottomSheetTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Opens a fresh sheet on each call and finds it by the "songRequest" tag once the transaction
     * settles.
     */
    private static RequestBottomSheet openSheet(MainActivity activity) {
        activity.findViewById(R.id.btn_song_request).performClick();
        StationRule.settle();
        return (RequestBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("songRequest");
    }

    /**
     * Writes the title and artist into the sheet's fields and presses send. It does not wait, so
     * callers either await the sheet closing or settle.
     */
    private static void send(RequestBottomSheet sheet, String title, String artist) {
        ((EditText) sheet.requireView().findViewById(R.id.et_request_title)).setText(title);
        ((EditText) sheet.requireView().findViewById(R.id.et_request_artist)).setText(artist);
        sheet.requireView().findViewById(R.id.btn_send_request).performClick();
    }

    /** Job 17: a listener's request from the player's request icon reaches the station's queue. */
    @Test
    public void requestReachesTheStation() {
        int userId = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        RequestBottomSheet sheet = openSheet(activity);

        send(sheet, "Alors on danse", "Stromae");
        // The sheet leaving the fragment manager marks the send as done, and the rows are read
        // only after that.
        StationRule.await("the sheet to close", () -> !sheet.isAdded());

        // Rows are filtered by the signed-in user's id, so other users' rows in the store do not
        // change the count.
        List<JsonObject> requests = station.server.store.rows("requests",
                r -> r.get("user_id").getAsInt() == userId);
        assertEquals(1, requests.size());
        assertEquals("Alors on danse", requests.get(0).get("title").getAsString());
        assertEquals("Stromae", requests.get(0).get("artist").getAsString());
    }

    /** The same request twice is refused before it is sent; the sheet stays open with a message. */
    @Test
    public void sameRequestTwiceIsRefused() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        RequestBottomSheet first = openSheet(activity);
        send(first, "Papaoutai", "Stromae");
        StationRule.await("the first request", () -> !first.isAdded());

        RequestBottomSheet second = openSheet(activity);
        // " papaoutai " and "STROMAE" differ from the first request only by spaces and case. The
        // sheet must treat them as the same request for this one to be refused.
        send(second, " papaoutai ", "STROMAE");
        StationRule.settle();

        // isAdded still being true means the sheet stayed open after the refused send.
        assertTrue(second.isAdded());
        assertEquals(1, station.server.store.rows("requests", r -> "Papaoutai".equals(r.get("title").getAsString())).size());
    }
}
