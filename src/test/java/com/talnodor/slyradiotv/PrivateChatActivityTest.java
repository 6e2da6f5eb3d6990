/*
 * Drives the private thread against the station replacement, whose store both seeds messages and
 * records what the app sends. One test reaches the thread from the chat's members drawer and
 * checks the stored recipient of the sent message. The other seeds a received message, reacts to
 * it through the long-press actions sheet and the reaction picker, then sends an answer and
 * deletes it through the confirmation sheet. actionsOn is shared by both steps that need the
 * actions sheet, and rows are found through ChatActivityTest.row.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui2.DeleteConfirmationSheet;
import app.ui2.MembersDrawerFragment;
import app.ui2.MessageActionsSheet;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
    @Rule public StationRule station = new StationRule();

    /** Job 48: from the chat's members drawer a member writes privately to another; the thread shows it. */
    @Test
    public void aMemberWritesPrivatelyFromTheMembersDrawer() {
        // signIn goes through the login screen and registers the listener with the station, and
        // startMain binds the player before MainActivity is set up. Only then is the chat built.
        station.signIn("camille@mail.example");
        station.startMain();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        StationRule.settle();
        chat.findViewById(R.id.btnMembersDrawer).performClick();
        StationRule.settle();
        MembersDrawerFragment drawer = (MembersDrawerFragment) chat.getSupportFragmentManager().findFragmentByTag("members_drawer");
        TabLayout tabs = drawer.requireView().findViewById(R.id.tabLayoutMembers);
        // The second tab lists the members, and the await expects exactly two rows once the
        // station has answered.
        tabs.selectTab(tabs.getTabAt(1));
        StationRule.await("the members", () -> drawer.memberAdapter.getItemCount() == 2);
        int claire = drawer.memberAdapter.getCurrentList().get(0).getId() == 1 ? 0 : 1;
        ChatActivityTest.row(drawer.membersList, claire).findViewById(R.id.btnMessagePrivate).performClick();

        // The private-message button only starts an intent under Robolectric, so the thread is
        // built from that same intent and gets the extras the button set.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivateChatActivity thread = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
        thread.messageInput.setText("Coucou Claire, merci pour l'émission !");
        thread.sendButton.performClick();
        // Sending goes to the station on a background request, so the test waits for the message
        // list rather than settling once.
        StationRule.await("the message in the thread", () -> thread.messages.size() == 1);
        assertEquals("Coucou Claire, merci pour l'émission !", thread.messages.get(0).getMessage());
        assertEquals(View.VISIBLE, thread.messagesList.getVisibility());
        assertEquals(1, station.server.store.rows("private_messages").get(0).get("recipient_id").getAsInt());
    }

    /**
     * A received message takes a reaction but can't be deleted by its reader; the reader's own
     * message can, and the thread then shows it deleted.
     */
    @Test
    public void aReaderReactsAndDeletesOnlyTheirOwn() {
        JsonObject welcome = new JsonObject();
        welcome.addProperty("sender_id", 1);
        welcome.addProperty("recipient_id", 2);
        welcome.addProperty("message", "Bienvenue Camille !");
        welcome.addProperty("reactions", "");
        // The received message sits in the server's store before sign-in, sent from user 1, so the
        // thread opened with otherUserId 1 is expected to load it.
        station.server.store.insert("private_messages", welcome);
        station.signIn("camille@mail.example");
        station.startMain();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtra("otherUserId", 1).putExtra("otherUsername", "Claire (Sly)");
        PrivateChatActivity thread = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
        StationRule.await("the received message", () -> thread.messages.size() == 1);

        MessageActionsSheet actions = actionsOn(thread, 0);
        // The message was received, not written by the reader, so the actions sheet hides its
        // delete button.
        assertEquals(View.GONE, actions.requireView().findViewById(R.id.btnDelete).getVisibility());
        actions.requireView().findViewById(R.id.btnReact).performClick();
        StationRule.settle();
        DialogFragment picker = (DialogFragment) thread.getSupportFragmentManager().findFragmentByTag("reaction_picker");
        GridView grid = picker.getDialog().findViewById(R.id.gridReactions);
        // Position 0 picks the grid's first reaction. The seeded message is the store's first
        // private message, id 1, and the test waits until that row holds the reaction.
        grid.performItemClick(null, 0, 0);
        StationRule.await("the reaction on the station", () -> "👍".equals(station.server.store.byId("private_messages", 1).get("reactions").getAsString()));

        thread.messageInput.setText("Merci !");
        thread.sendButton.performClick();
        StationRule.await("the answer", () -> thread.messages.size() == 2);
        // Position 1 is the reader's own answer, listed after the received message at 0, so its
        // sheet offers delete.
        actionsOn(thread, 1).requireView().findViewById(R.id.btnDelete).performClick();
        StationRule.settle();
        DeleteConfirmationSheet confirm = (DeleteConfirmationSheet) thread.getSupportFragmentManager().findFragmentByTag("delete_confirmation");
        confirm.requireView().findViewById(R.id.btnConfirmDelete).performClick();
        StationRule.await("the deleted answer", () -> thread.messages.get(1).isDeleted());
        TextView shown = ChatActivityTest.row(thread.messagesList, 1).findViewById(R.id.tvMessage);
        // A deleted message keeps its row, and the row's text is replaced by the message_supprim
        // string.
        assertEquals(thread.getString(R.string.message_supprim), shown.getText().toString());
    }

    /**
     * Long-presses the row at position, lets the sheet come up, and returns the sheet found under
     * the tag "message_actions".
     */
    private static MessageActionsSheet actionsOn(PrivateChatActivity thread, int position) {
        ChatActivityTest.row(thread.messagesList, position).performLongClick();
        StationRule.settle();
        return (MessageActionsSheet) thread.getSupportFragmentManager().findFragmentByTag("message_actions");
    }
}
