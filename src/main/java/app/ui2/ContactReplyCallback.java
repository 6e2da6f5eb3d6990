/*
 * Retrofit callback for sending a reply from ReplyContactMessageSheet. Both outcomes first hide
 * the progress bar and re-enable the reply button, then show a toast. Only an HTTP success whose
 * body reports success shows the sent message and dismisses the sheet. Every other case shows the
 * error message and leaves the sheet open.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;
import retrofit2.Callback;
import retrofit2.Call;

public final class ContactReplyCallback implements Callback<BasicResponse<Void>> {
    public final ReplyContactMessageSheet fragment;
    public final ProgressBar progressBar;
    public final MaterialButton replyButton;

    public ContactReplyCallback(ReplyContactMessageSheet fragment, ProgressBar progressBar, MaterialButton replyButton, ContactMessage contactMessage) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.replyButton = replyButton;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, retrofit2.Response<BasicResponse<Void>> result) {
        // When the sheet is detached nothing is touched, the progress bar and button included.
        if (!fragment.isAdded()) {
            return;
        }
        // Restored on every outcome, so a failed send can be retried from the same sheet.
        progressBar.setVisibility(View.GONE);
        replyButton.setEnabled(true);
        if (result.isSuccessful()) {
            BasicResponse<Void> response = result.body();
            if (response != null && response.isSuccess()) {
                Toast.makeText(fragment.requireContext(), R.string.contact_message_reply_sent, Toast.LENGTH_SHORT).show();
                fragment.dismiss();
                return;
            }
        }
        Toast.makeText(fragment.requireContext(), R.string.contact_message_reply_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        // Same detached-sheet guard as onResponse, since requireContext and the view updates need
        // the fragment to still be attached.
        if (!fragment.isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        replyButton.setEnabled(true);
        Toast.makeText(fragment.requireContext(), R.string.contact_message_reply_error, Toast.LENGTH_SHORT).show();
    }
}
