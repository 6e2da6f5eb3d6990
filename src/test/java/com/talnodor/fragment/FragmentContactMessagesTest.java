/*
 * Tests the contact inbox against two messages seeded in the server's "contact_messages" store.
 * The test signs in as an administrator, opens the inbox, replies to the newest message through
 * its reply sheet and then archives it. Each step is confirmed by reading that message's row back
 * from the store by the id that message() returned.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class FragmentContactMessagesTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Every message shares the same address and type and starts unarchived, and the inserted row
     * is returned so its id can be used for lookups later.
     */
    private JsonObject message(String name, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("name", name);
        message.addProperty("email", "auditeur@mail.example");
        message.addProperty("type", "question");
        message.addProperty("message", text);
        message.addProperty("archived", false);
        return station.server.store.insert("contact_messages", message);
    }

    /** Job 69: the inbox lists the messages; a reply is sent from its sheet, and the answered message is archived. */
    @Test
    public void repliesToAndArchivesMessages() {
        JsonObject older = message("Lucie", "Quelle est la fréquence à Lyon ?");
        JsonObject newer = message("Marc", "Bravo pour la matinale");
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        FragmentContactMessages inbox = (FragmentContactMessages) StationRule.open(activity, R.id.fragmentContactMessages, null);
        // Two rows means no other messages are in the store at this point.
        StationRule.await("the messages", () -> inbox.messagesAdapter.getItemCount() == 2);
        StationRule.settle();
        // Position 0 holds the message inserted second, which shows that the inbox lists the
        // newest first.
        TextView first = inbox.messagesList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMessage);
        assertEquals("Bravo pour la matinale", first.getText().toString());

        inbox.messagesList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReply).performClick();
        StationRule.settle();
        // The reply sheet is found through the parent fragment manager under the tag
        // "reply_contact_message".
        DialogFragment sheet = (DialogFragment) inbox.getParentFragmentManager().findFragmentByTag("reply_contact_message");
        ((TextView) sheet.requireView().findViewById(R.id.etReplyText)).setText("Merci Marc !");
        sheet.requireView().findViewById(R.id.btnSendReply).performClick();
        // The reply counts as sent once the sheet is no longer added, so the store check after it
        // needs no await of its own.
        StationRule.await("the reply is sent", () -> !sheet.isAdded());
        assertEquals("Merci Marc !", StationStore.str(station.server.store.byId("contact_messages", (int) StationStore.num(newer, "id")), "reply"));

        // Position 0 is still the newer message, and archiving takes it off the inbox.
        inbox.messagesList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnArchive).performClick();
        StationRule.await("the archived message leaves", () -> inbox.messagesAdapter.getItemCount() == 1);
        // The archived flag is read back as a number, 1 for the archived message and 0 for the
        // untouched older one.
        assertEquals(1, StationStore.num(station.server.store.byId("contact_messages", (int) StationStore.num(newer, "id")), "archived"));
        assertEquals(0, StationStore.num(station.server.store.byId("contact_messages", (int) StationStore.num(older, "id")), "archived"));
    }
}
