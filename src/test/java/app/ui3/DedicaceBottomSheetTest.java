/*
 * Tests the dedication sheet as a signed-in listener uses it: opened from the player's "more"
 * sheet, filled in and sent. Each outcome is read from the test server's dedications rows, from
 * the activity's snackbar, or from the error on the message field. One test follows a sent
 * dedication into "my participations", one checks the refusals, and one checks the switch to the
 * audio recorder.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.participations.ParticipationsDialog;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DedicaceBottomSheetTest {
    @Rule public StationRule station = new StationRule();

    /** The dedication sheet, opened from the player's "more" sheet as a listener does. */
    private static DedicaceBottomSheet openSheet(MainActivity activity) {
        // Two taps: the quick-more button opens a dialog, and that dialog's dedication row shows
        // the sheet under the tag writeDedicace.
        activity.findViewById(R.id.btn_quick_more).performClick();
        StationRule.settle();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.btn_dedicace_row).performClick();
        StationRule.settle();
        return (DedicaceBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("writeDedicace");
    }

    /**
     * Fills in both fields and taps send. The recipient may be left empty: the refusal test sends
     * a dedication with no recipient, and it is stored.
     */
    private static void send(DedicaceBottomSheet sheet, String message, String recipient) {
        ((EditText) sheet.requireView().findViewById(R.id.et_message)).setText(message);
        ((EditText) sheet.requireView().findViewById(R.id.et_recipient)).setText(recipient);
        sheet.requireView().findViewById(R.id.btn_send).performClick();
    }

    /**
     * Matches the message exactly, so the number of rows shows how many sends reached the server.
     */
    private List<JsonObject> sent(String message) {
        return station.server.store.rows("dedications", d -> d.has("message") && message.equals(d.get("message").getAsString()));
    }

    /**
     * Null when no snackbar is on screen; otherwise its text, found by Material's snackbar text
     * id.
     */
    private static String snackbar(MainActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Job 50: a listener writes a dedication from the player; it awaits validation, and shows in "my participations". */
    @Test
    public void writesADedication() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        DedicaceBottomSheet sheet = openSheet(activity);
        send(sheet, "Bonne fête Papa !", "Papa");
        // The row is polled for first. Its fields are then checked: the recipient is stored in
        // to_name, and a new dedication is pending.
        StationRule.await("the dedication on the server", () -> sent("Bonne fête Papa !").size() == 1);
        JsonObject dedication = sent("Bonne fête Papa !").get(0);
        assertEquals("Papa", dedication.get("to_name").getAsString());
        assertEquals("pending", dedication.get("status").getAsString());
        // After a successful send the sheet closes itself, and the snackbar confirms the
        // dedication was sent.
        StationRule.await("the sheet closed", () -> !sheet.isAdded());
        assertEquals(activity.getString(R.string.d_dicace_envoy_e), snackbar(activity));

        // A new sheet is opened, since the first one has been removed.
        DedicaceBottomSheet again = openSheet(activity);
        again.requireView().findViewById(R.id.btn_my_participations).performClick();
        StationRule.settle();
        // The participations dialog is a child of the sheet, so it is looked up in the sheet's
        // child fragment manager.
        ParticipationsDialog mine = (ParticipationsDialog) again.getChildFragmentManager().findFragmentByTag("my_participations");
        // Its rows appear after loading, so the test waits for the first row before it searches.
        StationRule.await("my participations", () -> mine.contentContainer.getChildCount() > 0);
        assertNotNull(find(mine.contentContainer, "Bonne fête Papa !"));
        // In that list the status appears as the short pending label.
        assertNotNull(find(mine.contentContainer, activity.getString(R.string.status_pending_short)));
    }

    /** An empty or over-long message is refused on the spot; the same dedication twice is refused by the duplicate guard. */
    @Test
    public void refusesEmptyLongAndRepeatedDedications() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        DedicaceBottomSheet sheet = openSheet(activity);
        EditText message = sheet.requireView().findViewById(R.id.et_message);
        // Blank input counts as empty: three spaces give the empty-message error, and nothing is
        // sent.
        send(sheet, "   ", "Papa");
        assertEquals(activity.getString(R.string.le_message_ne_peut_pas_tre_vide), message.getError().toString());
        // 401 characters, one over the 400 limit: new char[401] holds 401 NUL characters, which
        // replace turns into 'a'.
        send(sheet, new String(new char[401]).replace('\0', 'a'), "Papa");
        assertEquals(activity.getString(R.string._400_caract_res_maximum), message.getError().toString());
        // This one passes both checks and is stored even though it has no recipient.
        send(sheet, "Pour toute l'équipe", "");
        StationRule.await("the dedication on the server", () -> sent("Pour toute l'équipe").size() == 1);
        StationRule.await("the sheet closed", () -> !sheet.isAdded());

        DedicaceBottomSheet second = openSheet(activity);
        // The same message with spaces around it is still caught by the duplicate guard. The
        // snackbar says so, and the server keeps a single row.
        send(second, "  Pour toute l'équipe ", "");
        StationRule.settle();
        assertEquals(activity.getString(R.string.participation_duplicate), snackbar(activity));
        assertEquals(1, sent("Pour toute l'équipe").size());
    }

    /** The sheet's audio button closes it and opens the recorder. */
    @Test
    public void audioButtonOpensTheRecorder() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        DedicaceBottomSheet sheet = openSheet(activity);
        // The audio button closes the sheet and starts AudioRecorderActivity, which is read from
        // the application shadow's next started activity.
        sheet.requireView().findViewById(R.id.btn_audio_dedi).performClick();
        StationRule.settle();
        assertEquals(AudioRecorderActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("writeDedicace"));
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given string
     * exactly; null when no view matches.
     */
    private static View find(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
            if (child instanceof android.view.ViewGroup) {
                View found = find((android.view.ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
