/*
 * Handles the send button of the podcast comment sheet. It trims the typed text and, if anything
 * remains, disables the button. It then asks FragmentPodcastsDetails to make sure a user id
 * exists, passing a PodcastCommentCallback that carries the dialog and text.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.fragment.FragmentPodcastsDetails;

public final class MessageSendClickListener implements View.OnClickListener {
    public final FragmentPodcastsDetails fragment;
    public final TextInputEditText input;
    public final MaterialButton sendButton;
    public final BottomSheetDialog dialog;

    public MessageSendClickListener(final FragmentPodcastsDetails fragmentPodcastsDetails, final TextInputEditText textInputEditText, final MaterialButton materialButton, final BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragmentPodcastsDetails;
        this.input = textInputEditText;
        this.sendButton = materialButton;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(final View view) {
        String trimmedText;
        // A missing field or missing text counts as empty, and text made only of spaces trims to
        // empty, so in both cases nothing is sent.
        if (this.input == null || this.input.getText() == null) {
            trimmedText = "";
        } else {
            trimmedText = this.input.getText().toString().trim();
        }
        if (!trimmedText.isEmpty()) {
            // Disabling the button first stops repeated taps from posting the same comment while
            // the user id lookup runs.
            this.sendButton.setEnabled(false);
            this.fragment.ensureUserId(new PodcastCommentCallback(this.fragment, this.dialog, trimmedText));
        }
    }
}
