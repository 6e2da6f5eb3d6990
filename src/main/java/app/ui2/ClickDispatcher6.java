/*
 * Routes one View.OnClickListener to one of nine actions, chosen by an integer code, and casts the
 * stored target to the class that code expects. Code 1 checks a podcast form, derives a slug and a
 * duration, and enqueues a create request whose reply goes to CallbackHandler3. Code 7 sends a
 * private chat message whose reply goes to MultiCallback. The other codes open an emoji picker,
 * dismiss a dialog or finish an activity, go back, toggle a like or send a skip command to the
 * player service. The listener keeps no state beyond the pair given to the constructor.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core2.EmojiPickerDialog;
import app.core2.Notifier;
import app.library.PlayerViewHolder;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.MiscUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slyradiotv.VideoPlayerActivity;
import com.talnodor.slywebradio.R;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Click listener whose action depends on {@link #type}, applied to {@link #target}.
 */
public final class ClickDispatcher6 implements View.OnClickListener {

    /**
     * Set at construction, so one instance always performs the same action.
     */
    public final int type;

    /**
     * Receives the action; its runtime class must match the class the chosen branch casts it to.
     */
    public final Object target;

    public ClickDispatcher6(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // type decides how target is cast. A mismatched pair throws ClassCastException, and types
        // other than 0 to 8 take the default branch.
        switch (type) {
            case 0 -> ((AddEventFragment) target).showDatePicker(true);
            case 1 -> {
                // Publish a podcast: slug built from the title if empty, duration parsed.
                AddPodcastFragment podcast = (AddPodcastFragment) target;
                String podcastTitle = AddPodcastFragment.textOf(podcast.titleInput);
                // Only the title and a chosen category are required; the slug, duration and other
                // text fields may be left empty.
                if (TextUtils.isEmpty(podcastTitle) || TextUtils.isEmpty(podcast.draftCategory)) {
                    View root = podcast.requireView();
                    MiscUtils.showSnackbar(R.string.error_fill_fields, Snackbar.LENGTH_SHORT, root, root);
                    return;
                }
                String podcastSlug = AddPodcastFragment.textOf(podcast.slugInput);
                if (TextUtils.isEmpty(podcastSlug)) {
                    // Worked example: the title "Émission Spéciale 2!" is split by NFD into base
                    // letters and accent marks, the marks are removed, lowercasing gives "emission
                    // speciale 2!", each run of other characters becomes one dash
                    // ("emission-speciale-2-"), and the last replace strips a leading or trailing
                    // dash, giving "emission-speciale-2". A title with no a-z letters or digits
                    // ends up as an empty slug.
                    podcastSlug = Normalizer.normalize(podcastTitle, Normalizer.Form.NFD)
                            .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                            .replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
                }
                // "90" becomes 90; text such as "12 min" or "3.5" throws NumberFormatException and
                // the value stays 0, the same as an empty field.
                int podcastDuration = 0;
                try {
                    String rawDuration = AddPodcastFragment.textOf(podcast.durationInput);
                    if (!TextUtils.isEmpty(rawDuration)) {
                        podcastDuration = Integer.parseInt(rawDuration);
                    }
                } catch (NumberFormatException ignored) { /* keeps 0 default */ }

                // The form enters its submitting state before the request is enqueued; the reply
                // goes to the CallbackHandler3 built with code 0.
                podcast.setSubmitting(true);
                RadioApiService service = ApiClient.getService();
                // The featured and active switches are sent as 1 or 0, and the selected category
                // index is passed as a separate argument next to the category text.
                service.createPodcast(
                        "addPodcast",
                        podcastTitle, podcastSlug,
                        AddPodcastFragment.textOf(podcast.descriptionInput),
                        AddPodcastFragment.textOf(podcast.excerptInput),
                        podcast.draftCategory,
                        AddPodcastFragment.textOf(podcast.websiteInput),
                        podcastDuration,
                        podcast.draftTitle, podcast.selectedCategoryIndex,
                        podcast.featuredSwitch.isChecked() ? 1 : 0,
                        podcast.activeSwitch.isChecked() ? 1 : 0,
                        "YOUR_API_KEY"
                ).enqueue(new CallbackHandler3(podcast, 0));
            }
            case 2 -> ((FragmentNewsDetails) target).toggleLike();
            case 3 -> ((FragmentSettings) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
            case 4 -> ((BottomSheetDialog) target).dismiss();
            case 5 -> {
                ChatFragment chat = (ChatFragment) target;
                // The picker opens only while the fragment is added and its state not yet saved.
                if (!chat.isAdded()) return;
                if (chat.isStateSaved()) return;
                // Picks from the dialog go to a CallbackHandler2 bound to this chat with code 1.
                new EmojiPickerDialog(new CallbackHandler2(chat, 1)).show(chat.getChildFragmentManager(), "emojiPicker");
            }
            case 6 -> {
                PlayerViewHolder ph = (PlayerViewHolder) target;
                Context clickCtx = ph.activity;
                // A foreground service start is used, with the skip-forward action string as the
                // only data; the Context comes from the holder's activity field.
                Intent intent = new Intent(clickCtx, PlayerService.class);
                intent.setAction("action_skip_forward");
                clickCtx.startForegroundService(intent);
            }
            case 7 -> {
                PrivateChatActivity privateChat = (PrivateChatActivity) target;
                String content = privateChat.messageInput.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and only
                // shows the retry notice.
                if (content.isEmpty()) {
                    Notifier.showInfo(privateChat, privateChat.getString(R.string.chat_empty_message_retry));
                } else {
                    // The button is disabled and the progress shown before the request, and they
                    // stay that way while it is pending unless building or enqueuing throws.
                    if (privateChat.sendButton != null) privateChat.sendButton.setEnabled(false);
                    if (privateChat.uploadProgressBar != null) privateChat.uploadProgressBar.setVisibility(View.VISIBLE);
                    // Only exceptions thrown while building or enqueuing land here; a reply or
                    // network failure goes to the MultiCallback built with code 4.
                    try {
                        RadioApiService api = ApiClient.getService();
                        api.sendMessage("sendPrivateMessage",
                                        privateChat.currentUserId, privateChat.otherUserId, content, privateChat.sessionKey)
                                .enqueue(new MultiCallback(privateChat, 4));
                    } catch (Exception e) {
                        Log.e("PrivateChatActivity", "Error in sendTextMessage", e);

                        // Reverses the two UI changes made before the request so that the user can
                        // try again.
                        if (privateChat.uploadProgressBar != null) privateChat.uploadProgressBar.setVisibility(View.GONE);
                        if (privateChat.sendButton != null) privateChat.sendButton.setEnabled(true);

                        Notifier.showError(privateChat, privateChat.getString(R.string.chat_error_sending_message));
                    }
                }
            }
            case 8 -> {
                VideoPlayerActivity videoActivity = (VideoPlayerActivity) target;
                videoActivity.finish();
            }
            default -> {
                Fragment fragment = (Fragment) target;
                // This handles types other than 0 to 8, and acts only while the fragment is added.
                if (fragment.isAdded()) {
                    fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        }
    }
}
