/*
 * Drives the contact flow from the drawer's contact screen, through a card that opens a
 * FragmentContactTabs form, to the thanks screen. form() checks the three card labels, taps the
 * chosen card and returns the form now shown, and snackbar() reads the message that the form shows
 * on refusal. The first test checks what the station stores after a valid send, and the second
 * checks that invalid input stores nothing.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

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
public class FragmentContactTest {
    @Rule public StationRule station = new StationRule();

    /**
     * The labels are checked in card order, listener then artist then company, and each is read
     * from the first child of its card, before the requested card is tapped.
     */
    private static FragmentContactTabs form(MainActivity activity, int card) {
        FragmentContact contact = (FragmentContact) FragmentSettingsTest.drawer(activity, R.id.fragmentContact);
        String[] words = {"Auditeur", "Artiste", "Société"};
        int[] cards = {R.id.card_auditeur, R.id.card_artiste, R.id.card_societe};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(words[i], ((TextView) ((ViewGroup) contact.requireView().findViewById(cards[i])).getChildAt(0)).getText().toString());
        }
        contact.requireView().findViewById(card).performClick();
        StationRule.settle();
        return (FragmentContactTabs) StationRule.shown(activity);
    }

    /**
     * Settles first so a snackbar raised by the last click is attached, and returns null when no
     * snackbar text view exists.
     */
    private static String snackbar(MainActivity activity) {
        StationRule.settle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Job 61: an artist writes to the station from the drawer's contact entry and is thanked; home is one tap away. */
    @Test
    public void sendsTheMessageAndThanks() {
        MainActivity activity = station.startMain().get();
        FragmentContactTabs form = form(activity, R.id.card_artiste);
        // The badge string is formatted with "ARTISTE", which shows that the form knows which card
        // opened it.
        assertEquals(activity.getString(R.string.mode_badge, "ARTISTE"),
                ((TextView) form.requireView().findViewById(R.id.tv_badge_mode)).getText().toString());
        form.nameInput.setText("Lou Martin");
        form.emailInput.setText("lou@mail.example");
        // The surrounding spaces are there to show that the stored message is trimmed.
        form.messageInput.setText("  Voici mon premier single.  ");
        form.sendButton.performClick();
        StationRule.await("the thanks", () -> StationRule.shown(activity) instanceof FragmentContactThanks);
        List<JsonObject> sent = station.server.store.rows("contact_messages");
        assertEquals(1, sent.size());
        // The type is stored in lower case, "artiste", for the card that shows "Artiste".
        assertEquals("artiste", sent.get(0).get("type").getAsString());
        assertEquals("Lou Martin", sent.get(0).get("name").getAsString());
        assertEquals("Voici mon premier single.", sent.get(0).get("message").getAsString());
        // The thanks screen's return button must lead back to HomeFragment.
        StationRule.shown(activity).requireView().findViewById(R.id.button_return_home).performClick();
        StationRule.settle();
        assertTrue(StationRule.shown(activity) instanceof HomeFragment);
    }

    /** A missing field or an address without "@" is refused before anything is sent. */
    @Test
    public void refusesIncompleteForms() {
        MainActivity activity = station.startMain().get();
        FragmentContactTabs form = form(activity, R.id.card_auditeur);
        form.nameInput.setText("Lou");
        form.emailInput.setText("lou@mail.example");
        form.sendButton.performClick();
        // The message field is left empty here, so the fill-fields error comes before any check of
        // the address.
        assertEquals(activity.getString(R.string.error_fill_fields), snackbar(activity));
        form.messageInput.setText("Bonjour");
        // All fields are now filled, so only the missing "@" is left to trigger the
        // invalid-address message.
        form.emailInput.setText("lou.mail.example");
        form.sendButton.performClick();
        assertEquals(activity.getString(R.string.email_invalide), snackbar(activity));
        // Neither refusal reaches the station, and the send button stays enabled so the form can
        // be corrected and sent again.
        assertTrue(station.server.store.rows("contact_messages").isEmpty());
        assertTrue(form.sendButton.isEnabled());
    }
}
