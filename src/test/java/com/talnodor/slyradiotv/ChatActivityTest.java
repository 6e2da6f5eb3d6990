/*
 * Tests the chat screen against the example station server: reading and posting in channels, the
 * mini player, message actions by role, moderation dialogs, attachments and a letter avatar. Most
 * tests sign in, open ChatActivity and wait until a known example message is in the adapter's list
 * before acting. Sheets and dialogs are found by tag in the chat fragment's child or parent
 * fragment manager after a settle. Results are read back from the server store's rows, using the
 * last row for a new message. Rows are laid out by hand at a fixed size, so view holders exist
 * before they are clicked.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.network.UserRoleManager;
import app.repository.RadioNowPlayingRepository;
import app.ui2.AttachmentSelectionSheet;
import app.ui2.BanUserDialog;
import app.ui2.BlockUserSheet;
import app.ui2.ChannelMessageActionsSheet;
import app.ui2.ChannelsDrawerSheet;
import app.ui2.ChatFragment;
import app.ui2.PinMessageSheet;

import com.google.gson.JsonObject;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule public StationRule station = new StationRule();

    /** Job 47: a member reads the general channel and posts in it; the mini player shows the song on air. */
    @Test
    public void aMemberReadsAndPosts() {
        station.signIn("camille@mail.example");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // The now-playing repository is started by hand, so the mini player gets the song on air.
        RadioNowPlayingRepository.getInstance(chat).start();
        StationRule.await("the song on air", () -> "La Quête".contentEquals(chat.miniTitle.getText()));
        assertEquals("OrelSan", chat.miniArtist.getText().toString());
        ChatFragment fragment = chat.chatFragment;
        // Waiting for a known example message first means the list has loaded before the post.
        StationRule.await("the messages", () -> shows(fragment, "Merci pour la matinale, top comme toujours"));
        ((EditText) chat.findViewById(R.id.inputMessage)).setText("Bonjour tout le monde");
        chat.findViewById(R.id.btnSend).performClick();
        StationRule.await("the new message", () -> shows(fragment, "Bonjour tout le monde"));
        // The store's last row is the new message; the general channel is stored as team and the
        // author is user id 2.
        assertEquals("team", last(station).get("channel").getAsString());
        assertEquals(2, last(station).get("user_id").getAsInt());
    }

    /** The channels drawer lists the channels a member's role reaches; picking one shows and posts there. */
    @Test
    public void aMemberSwitchesChannel() {
        station.signIn("camille@mail.example");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ChatFragment fragment = chat.chatFragment;
        StationRule.await("the messages", () -> shows(fragment, "Merci pour la matinale, top comme toujours"));
        chat.findViewById(R.id.btnChannelsDrawer).performClick();
        StationRule.settle();
        // The drawer is a child fragment of the chat fragment, found by its tag after the settle.
        ChannelsDrawerSheet drawer = (ChannelsDrawerSheet) fragment.getChildFragmentManager().findFragmentByTag("channels_drawer");
        RecyclerView channels = drawer.requireView().findViewById(R.id.channelsRecyclerView);
        // The signed-in member's role reaches two channels; row 1 is the second one, shown as
        // #musique.
        assertEquals(2, channels.getAdapter().getItemCount());
        row(channels, 1).performClick();
        // The switch is detected when the general channel's example message leaves the list.
        StationRule.await("the music channel", () -> !shows(fragment, "Merci pour la matinale, top comme toujours"));
        assertEquals("#musique", ((TextView) chat.findViewById(R.id.channelNameText)).getText().toString());
        ((EditText) chat.findViewById(R.id.inputMessage)).setText("Qui écoute Angèle ?");
        chat.findViewById(R.id.btnSend).performClick();
        StationRule.await("the message in the channel", () -> shows(fragment, "Qui écoute Angèle ?"));
        assertEquals("musique", last(station).get("channel").getAsString());
    }

    /** Whether the chat shows a message of this text. */
    static boolean shows(ChatFragment fragment, String text) {
        // Compares against the adapter's current list, not the views, so messages that are off
        // screen also count.
        return fragment.chatAdapter.getCurrentList().stream().anyMatch(m -> text.equals(m.getMessage()));
    }

    private static JsonObject last(StationRule station) {
        List<JsonObject> messages = station.server.store.rows("chat_messages");
        // Returns the last of the rows the store returns for the table; an empty table throws.
        return messages.get(messages.size() - 1);
    }

    /** The shown row of a list at this position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // Measures at an exact 1080 × 3000 and lays out, so the RecyclerView binds view holders.
        // Without a layout pass, findViewHolderForAdapterPosition has none to return and itemView
        // would fail on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A member reacts to a message through its actions sheet; pinning is not offered to a member. */
    @Test
    public void aMemberReactsButMayNotPin() {
        station.signIn("camille@mail.example");
        ChatFragment fragment = openChat();
        ChannelMessageActionsSheet actions = actionsOn(fragment, 1);
        assertEquals(View.GONE, actions.requireView().findViewById(R.id.btnPin).getVisibility());
        actions.requireView().findViewById(R.id.btnReact).performClick();
        StationRule.settle();
        // The react button opens the emoji picker as a child DialogFragment under this tag.
        DialogFragment picker = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("emojiPickerChannel");
        TextView emoji = picker.getDialog().findViewById(R.id.emoji1);
        emoji.performClick();
        // Message 1 already holds a 👋 reaction. The expected value is that reaction followed by
        // the picked emoji, so the pick is appended.
        StationRule.await("the reaction on the station", () -> station.server.store.byId("chat_messages", 1).get("reactions").getAsString().equals("👋" + emoji.getText()));
    }

    /** An administrator pins a message through its actions sheet. */
    @Test
    public void anAdministratorPinsAMessage() {
        station.signIn("admin@radio.example");
        ChatFragment fragment = openChat();
        // The role loads in the background, and the member test shows the pin button is hidden
        // without it, so the sheet is opened only once the role says admin.
        StationRule.await("the administrator's role", () -> UserRoleManager.getInstance().role != null && UserRoleManager.getInstance().role.isAdmin());
        ChannelMessageActionsSheet actions = actionsOn(fragment, 2);
        actions.requireView().findViewById(R.id.btnPin).performClick();
        StationRule.settle();
        PinMessageSheet confirm = (PinMessageSheet) fragment.getChildFragmentManager().findFragmentByTag("pin_message");
        // Pinning asks for confirmation in a second sheet before the station row changes.
        confirm.requireView().findViewById(R.id.btnPinConfirm).performClick();
        StationRule.await("the pin on the station", () -> station.server.store.byId("chat_messages", 2).get("is_pinned").getAsBoolean());
    }

    /** An administrator bans a message's author, giving a reason; a blank reason is refused. */
    @Test
    public void anAdministratorBansAnAuthor() {
        station.signIn("admin@radio.example");
        ChatFragment fragment = openChat();
        StationRule.await("the administrator's role", () -> UserRoleManager.getInstance().role != null && UserRoleManager.getInstance().role.isAdmin());
        actionsOn(fragment, 2).requireView().findViewById(R.id.btnBan).performClick();
        StationRule.settle();
        // Unlike the actions sheet, the ban dialog lives in the parent fragment manager.
        BanUserDialog ban = (BanUserDialog) fragment.getParentFragmentManager().findFragmentByTag("ban_user");
        // The first confirm runs with the reason left blank and must produce the toast asking for
        // one.
        ban.requireView().findViewById(R.id.btnConfirmBan).performClick();
        assertEquals(fragment.getString(R.string.la_raison_est_obligatoire), ShadowToast.getTextOfLatestToast());
        ban.reasonInput.setText("Spam répété");
        ban.requireView().findViewById(R.id.btnConfirmBan).performClick();
        StationRule.await("the ban on the station", () -> station.server.store.byId("users", 2).has("is_banned"));
        JsonObject log = station.server.store.rows("moderation_logs").get(0);
        assertEquals("Spam répété", log.get("reason").getAsString());
        // Moderator id 1 is the signed-in administrator's user id.
        assertEquals(1, log.get("moderator_id").getAsInt());
    }

    /** A moderator blocks a message's author for the duration picked in hours (24 h by default). */
    @Test
    public void aModeratorBlocksAnAuthorForHours() {
        station.signIn("admin@radio.example");
        ChatFragment fragment = openChat();
        // The administrator account also counts as a moderator.
        StationRule.await("the administrator's role", () -> UserRoleManager.getInstance().role != null && UserRoleManager.getInstance().role.isModerator());
        actionsOn(fragment, 2).requireView().findViewById(R.id.btnBlock).performClick();
        StationRule.settle();
        BlockUserSheet block = (BlockUserSheet) fragment.getParentFragmentManager().findFragmentByTag("block_user");
        // Confirms without changing the duration, so the default of 24 hours applies.
        block.requireView().findViewById(R.id.btnConfirmBlock).performClick();
        StationRule.await("the block on the station", () -> station.server.store.byId("users", 2).has("blocked_until"));
        // Adds 60 seconds of slack before the integer division. If 5 s pass, 86 395 + 60 = 86 455
        // gives 24, whereas 86 395 alone would give 23.
        long hours = (station.server.store.byId("users", 2).get("blocked_until").getAsLong() - System.currentTimeMillis() / 1000 + 60) / 3600;
        assertEquals(24, hours);
    }

    /** A member sends a picture from the "+" menu; it goes to the chat host and shows in the channel. */
    @Test
    public void aMemberSendsAPicture() throws Exception {
        station.signIn("camille@mail.example");
        ChatFragment fragment = openChat();
        ChatActivity chat = (ChatActivity) fragment.requireActivity();
        chat.findViewById(R.id.btnAddOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the menu item of id 1, which opens the
        // attachment sheet.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        StationRule.settle();
        AttachmentSelectionSheet sheet = (AttachmentSelectionSheet) fragment.getChildFragmentManager().findFragmentByTag("attachment_selection");
        sheet.requireView().findViewById(R.id.optionImage).performClick();
        // The image option starts a picker for a result; the test captures that intent so it can
        // answer it.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());

        File picture = new File(chat.getCacheDir(), "studio.jpg");
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4});
        // The URI goes through the app's FileProvider, whose authority is the package name plus
        // .fileprovider; the file sits in the cache dir.
        Uri picked = FileProvider.getUriForFile(chat, chat.getPackageName() + ".fileprovider", picture);
        // Answering the captured picker intent with RESULT_OK and the URI delivers the pick to the
        // chat.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        StationRule.settle();
        StationRule.settle();
        // The sent picture is recognised by a media URL under the station's chat media storage
        // path.
        StationRule.await("the picture in the channel", () -> fragment.chatAdapter.getCurrentList().stream()
                .anyMatch(m -> m.getMediaUrl() != null && m.getMediaUrl().contains("/storage/chat_media/")));
        assertEquals("image", last(station).get("media_type").getAsString());
        // The file size equals the eight bytes written above.
        assertEquals(8, last(station).get("file_size").getAsInt());
    }

    /** A member taps the voice clip of the "+" menu without the microphone allowed: the app asks for it. */
    @Test
    public void aVoiceClipAsksForTheMicrophone() {
        station.signIn("camille@mail.example");
        ChatFragment fragment = openChat();
        ChatActivity chat = (ChatActivity) fragment.requireActivity();
        chat.findViewById(R.id.btnAddOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 3 is the voice clip, and RECORD_AUDIO was not granted in this test.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(3));
        StationRule.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(chat).getLastRequestedPermission();
        // The last permission request recorded by Robolectric must exist and must ask first for
        // RECORD_AUDIO.
        assertNotNull("the microphone is not asked for", request);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
    }

    /** An emoji from a listener whose name's hash is Integer.MIN_VALUE shows, with its letter avatar. */
    @Test
    public void anEmojiFromAnyNameShows() {
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("user_id", 3);
        thumbs.addProperty("username", "polygenelubricants");
        thumbs.addProperty("message", "👍");
        thumbs.addProperty("channel", "team");
        thumbs.addProperty("type", "text");
        thumbs.addProperty("reactions", "");
        // The message is put straight into the store as user 3 before sign-in, so it is among the
        // messages the chat loads.
        station.server.store.insert("chat_messages", thumbs);
        station.signIn("camille@mail.example");
        ChatFragment fragment = openChat();
        // The new message is the adapter's last item; it is laid out with row before its avatar is
        // read.
        View shown = row(fragment.chatRecycler, fragment.chatAdapter.getItemCount() - 1);
        // The letter avatar shows the username's first letter in upper case.
        assertEquals("P", ((TextView) shown.findViewById(R.id.tvLetterAvatar)).getText().toString());
    }

    private static ChatFragment openChat() {
        ChatFragment fragment = Robolectric.buildActivity(ChatActivity.class).setup().get().chatFragment;
        // Returns only after the example message is in the list, so later steps find the loaded
        // messages.
        StationRule.await("the messages", () -> shows(fragment, "Merci pour la matinale, top comme toujours"));
        return fragment;
    }

    /** Long-presses the message of this id and returns the actions sheet it opens. */
    private static ChannelMessageActionsSheet actionsOn(ChatFragment fragment, int messageId) {
        List<ChatMessage> shown = fragment.chatAdapter.getCurrentList();
        // The loop below walks the list until the id matches; an id that is not shown runs past
        // the end and throws IndexOutOfBoundsException.
        int position = 0;
        while (shown.get(position).getId() != messageId) position++;
        // A long press on the laid-out row opens the actions sheet, which is found by tag after a
        // settle.
        row(fragment.chatRecycler, position).performLongClick();
        StationRule.settle();
        return (ChannelMessageActionsSheet) fragment.getChildFragmentManager().findFragmentByTag("channel_message_actions");
    }
}
