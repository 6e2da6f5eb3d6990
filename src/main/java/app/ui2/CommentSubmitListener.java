/*
 * Submits a comment typed in a bottom-sheet dialog for the fragment's show. The text is trimmed
 * and checked, and the send button is locked. The comment is then queued with the stored server
 * user id, and the reply is handled by a ShowCommentCallback that receives the dialog and the
 * button.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

public final class CommentSubmitListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final ShowCommentsFragment fragment;
    public final EditText input;
    public final Button sendButton;

    public CommentSubmitListener(ShowCommentsFragment showCommentsFragment, EditText editText, Button button,
            com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.fragment = showCommentsFragment;
        this.input = editText;
        this.sendButton = button;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        String string = this.input.getText().toString().trim();
        // Whitespace-only text trims to empty and gets an inline error, and the button stays
        // enabled.
        if (string.isEmpty()) {
            this.input.setError(this.fragment.getString(R.string.message_vide));
            return;
        }
        // The button is disabled before the request so further taps cannot queue duplicates; it is
        // re-enabled here only when no request is sent.
        this.sendButton.setEnabled(false);
        ShowCommentsFragment showCommentsFragment = this.fragment;
        int userId = UserPreferencesStore.getServerUserId(showCommentsFragment.requireContext());
        if (userId > 0) {
            showCommentsFragment.commentsRepository.addShowComment("addShowComment", showCommentsFragment.showId, userId, string, "YOUR_API_KEY").enqueue(new ShowCommentCallback(showCommentsFragment, this.dialog, this.sendButton));
        } else {
            this.sendButton.setEnabled(true);
            Snackbar.make(showCommentsFragment.addReviewButton, R.string.erreur_r_seau, -1).show();
        }
    }
}
