/*
 * One click listener serves five actions, chosen by kind. The two untyped fields are cast
 * differently in each branch, so whoever builds it must pair each kind with the matching object
 * types, or the click throws ClassCastException. Kinds 0 and 1 forward to list callbacks. Kind 2
 * opens a system settings screen. Kind 3 builds a search query from the playing track, logs it and
 * shows a sheet of streaming-service buttons. Any other kind closes a sheet and moves to the shows
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.tracking.Tracker;
import app.ui2.CallbackDispatcher3;
import app.ui2.ChatFragment;
import app.ui2.MembersDrawerFragment;
import app.ui3.ExpandSheetOnShow;
import app.ui3.StreamingLinkClick;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.ChannelMember;
import com.talnodor.api.models.Comment;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import signin.CallbackHandler;

import java.util.HashMap;

// Click handler shared by several screens; kind selects the action.
public final class ClickHandler2 implements View.OnClickListener {
    // kind: 0=comment, 1=member, 2=exact alarm settings, 3=streaming sheet, other=shows
    public final int kind;
    /**
     * Holds the listener, fragment or activity for the branch; second holds the item, dialog or
     * callback that goes with it.
     */
    public final Object first;
    public final Object second;

    public ClickHandler2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: { // Comment action
                CommentAdapter.OnValidateListener listener = (CommentAdapter.OnValidateListener) first;
                Comment comment = (Comment) second;
                if (listener != null) listener.onValidate(comment);
                break;
            }
            case 1: { // Member click -> private chat
                MemberAdapter.MemberActionListener listener = (MemberAdapter.MemberActionListener) first;
                ChannelMember member = (ChannelMember) second;
                // Gets to the drawer fragment through the dispatcher's target field, then to the
                // chat fragment through the drawer's analytics handler's target.
                MembersDrawerFragment drawer = (MembersDrawerFragment) ((CallbackDispatcher3) listener).target;
                CallbackHandler cb = drawer.analytics;
                // A missing handler or a detached chat fragment skips the chat launch, but the
                // drawer below is still dismissed.
                if (cb != null) {
                    ChatFragment chatFragment = (ChatFragment) cb.target;
                    if (chatFragment.getActivity() != null) {
                        Intent intent = new Intent(chatFragment.getActivity(), PrivateChatActivity.class);
                        // These three extra keys carry the chosen member's id, name and avatar to
                        // the private chat screen.
                        intent.putExtra("otherUserId", member.getId());
                        intent.putExtra("otherUsername", member.getUsername());
                        intent.putExtra("otherAvatarUrl", member.getAvatar());
                        chatFragment.startActivity(intent);
                    }
                }
                drawer.dismiss();
                break;
            }
            case 2: { // Exact alarm permission sheet - open settings
                FragmentShowsDetails frag = (FragmentShowsDetails) first;
                BottomSheetDialog dialog = (BottomSheetDialog) second;
                // The "package:" URI scopes the exact-alarm permission screen to this app; the
                // sheet is dismissed only after the settings activity has been started.
                frag.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + frag.requireContext().getPackageName())));
                dialog.dismiss();
                break;
            }
            case 3: { // Streaming options sheet
                MainActivity main = (MainActivity) first;
                Runnable onDone = (Runnable) second;
                // If requireLogin returns false the method stops here, so onDone does not run and
                // no sheet appears.
                if (!main.requireLogin()) return;
                onDone.run();
                String artist = main.currentArtistName();
                String track = main.currentTrackTitle();
                String query;
                // Uses "artist - track" when both exist, else whichever one is non-empty. For
                // example, artist "Muse" with an empty track gives "Muse". Both getters must
                // return non-null, since isEmpty is called on them directly.
                if (!artist.isEmpty() && !track.isEmpty()) {
                    query = artist + " - " + track;
                } else if (!track.isEmpty()) {
                    query = track;
                } else {
                    query = artist;
                }
                // A query that is blank after trimming shows a snackbar and stops before any
                // tracking or UI work.
                if (query == null || query.trim().isEmpty()) {
                    main.showSnackbar(main.getString(R.string.info_unavailable));
                    return;
                }
                String trimmed = query.trim();
                String finalQuery = trimmed == null ? "" : trimmed.trim();
                if (finalQuery.isEmpty()) {
                    Toast.makeText(main, main.getString(R.string.info_unavailable), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed query is sent as the only parameter of the screen-tracking event.
                HashMap params = new HashMap<>();
                params.put("query", finalQuery);
                Tracker.trackScreen(main, "open_streaming_sheet", "streaming_sheet", params);

                BottomSheetDialog sheet = new BottomSheetDialog(main, R.style.AppBottomSheetDialogTheme);
                View sheetView = main.getLayoutInflater().inflate(R.layout.bottom_sheet_streaming, null, false);
                sheet.setContentView(sheetView);
                // ExpandSheetOnShow is attached before show() so that it fires when the sheet
                // first appears.
                sheet.setOnShowListener(new ExpandSheetOnShow());

                // One StreamingLinkClick instance, holding the sheet, the activity and the query,
                // is shared by all six buttons.
                StreamingLinkClick clickHandler = new StreamingLinkClick(sheet, main, finalQuery);
                // Each binding gets an app deep link, the target app's package name, a web search
                // URL and a tag. The query is URI-encoded separately in every URL.
                main.bindTaggedButton(sheetView, R.id.option_spotify, "spotify:search:" + Uri.encode(finalQuery), "com.spotify.music", "https://open.spotify.com/search/" + Uri.encode(finalQuery), "spotify", clickHandler);
                main.bindTaggedButton(sheetView, R.id.option_deezer, "deezer://www.deezer.com/search/" + Uri.encode(finalQuery), "deezer.android.app", "https://www.deezer.com/search/" + Uri.encode(finalQuery), "deezer", clickHandler);
                main.bindTaggedButton(sheetView, R.id.option_apple_music, "https://music.apple.com/search?term=" + Uri.encode(finalQuery), "com.apple.android.music", "https://music.apple.com/search?term=" + Uri.encode(finalQuery), "apple_music", clickHandler);
                main.bindTaggedButton(sheetView, R.id.option_yt_music, "https://music.youtube.com/search?q=" + Uri.encode(finalQuery), "com.google.android.apps.youtube.music", "https://music.youtube.com/search?q=" + Uri.encode(finalQuery), "yt_music", clickHandler);
                main.bindTaggedButton(sheetView, R.id.option_soundcloud, "soundcloud://search?q=" + Uri.encode(finalQuery), "com.soundcloud.android", "https://soundcloud.com/search?q=" + Uri.encode(finalQuery), "soundcloud", clickHandler);
                main.bindTaggedButton(sheetView, R.id.option_amazon_music, "amznmp3://search?keywords=" + Uri.encode(finalQuery), "com.amazon.mp3", "https://music.amazon.fr/search/" + Uri.encode(finalQuery), "amazon_music", clickHandler);
                sheet.show();
                break;
            }
            default: { // Dismiss the sheet and navigate to shows
                MainActivity main = (MainActivity) first;
                BottomSheetDialog dialog = (BottomSheetDialog) second;
                // The dialog is dismissed before the panel collapses and navigation to the shows
                // destination is dispatched.
                dialog.dismiss();
                main.collapsePanelAndDispatch(R.id.fragmentShows);
                break;
            }
        }
    }
}
