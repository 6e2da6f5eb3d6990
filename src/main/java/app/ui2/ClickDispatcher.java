/*
 * One click listener class serves several screens: the constructor stores a screen object and a
 * kind, and onClick casts the screen to the type that kind needs. Kind 0 opens the fullscreen
 * video activity from a video details fragment, kind 1 asks for confirmation before deleting a
 * private message, kind 2 plays the next item of a binge sheet, and kind 3 starts voice search.
 * Any other kind opens the participations dialog as a child of a fragment. A vendor of the wrong
 * type for its kind throws ClassCastException.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.util.Locale;

import app.core2.Notifier;
import app.ui3.BingeAutoplaySheet;
import app.ui3.FullscreenVideoActivity;
import app.participations.ParticipationsDialog;

/**
 * Click listener shared by several screens: {@link #kind} picks the action
 * and {@link #vendor} is the screen or sheet it acts on.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /** Selects which branch of {@link #onClick} runs. */
    public final int kind;
    /**
     * Its runtime type must match the kind given to the constructor, because every branch of
     * onClick casts it without a check.
     */
    public final Object vendor;

    public ClickDispatcher(Object vendor, int kind) {
        this.kind   = kind;
        this.vendor = vendor;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
    FragmentVideoDetails details = (FragmentVideoDetails) vendor;
    // Without a content link the click does nothing, and the inline player keeps playing.
    if (!TextUtils.isEmpty(details.contentLink)) {
        Intent intent = new Intent(details.requireContext(), FullscreenVideoActivity.class);
        intent.putExtra("video_url", details.contentLink);
        ExoPlayer exoPlayer = details.player;
        if (exoPlayer != null) {
            // The position is read before pause(), so the extra holds the playback point at the
            // moment of the click; with no player, no position extra is sent.
            intent.putExtra("current_position", exoPlayer.getCurrentPosition());
            details.player.pause();
        }
        details.startActivity(intent);
        return;
    }
    return;
            }
            case 1:
                {
                MessageActionsSheet sheet = (MessageActionsSheet) vendor;
                PrivateChatActivity privateChatActivity = sheet.chatActivity;
                PrivateMessage privateMessage = sheet.message;
                // With no message set, nothing is confirmed, but the sheet is still dismissed
                // below.
                if (privateMessage == null) {
                    privateChatActivity.getClass();
                } else {
                    String deleteText = privateChatActivity.getString(R.string.delete_message_title);
                    String string = privateChatActivity.getString(R.string.delete_message_description);

                    DeleteConfirmationSheet confirmationSheet = DeleteConfirmationSheet.newInstance(
                            deleteText,
                            string,
                            privateMessage.getMessage()
                    );

                    // Set the listener before showing the sheet
                    confirmationSheet.listener = new ActionHandler(4, privateChatActivity, privateMessage);
                    // The confirmation sheet goes to the activity's fragment manager, not this
                    // sheet's, so it stays up after sheet.dismiss() below.
                    confirmationSheet.show(privateChatActivity.getSupportFragmentManager(), "delete_confirmation");
                }
                sheet.dismiss();
                return;
                }
            case 2:
        ((BingeAutoplaySheet) vendor).playNextAndDismiss();
        return;
            case 3: {
        // Starts speech recognition; shows a message when no recognizer is available.
        MainActivity activity = (MainActivity) vendor;
        // EXTRA_MAX_RESULTS of 1 asks the recognizer for a single best match, which comes back
        // through the activity's result launcher.
        final Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                .putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.voice_search_prompt))
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        try {
            // launch() throws ActivityNotFoundException when no app handles
            // ACTION_RECOGNIZE_SPEECH, and the catch shows an info message in place of a crash.
            activity.activityResultLauncher.launch(voiceIntent);
        } catch (ActivityNotFoundException ignored) {
            Notifier.showInfo(activity, activity.getString(R.string.voice_search_unavailable));
        }
        return;
            }
            default: {
// Every kind other than 0 to 3 ends here and expects a fragment (the dedication sheet).
Fragment baseFragment = (Fragment) this.vendor;
// A new dialog is built on each click and added under the tag "my_participations" in the
// fragment's child fragment manager.
new ParticipationsDialog().show(baseFragment.getChildFragmentManager(), "my_participations");
            }
        }
    }
}
