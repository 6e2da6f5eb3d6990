package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

public final class ContactReplyCallback implements gh.f_2<BasicResponse<Void>> {
    public final ReplyContactMessageSheet fragment;
    public final ProgressBar progressBar;
    public final MaterialButton replyButton;

    public ContactReplyCallback(ReplyContactMessageSheet fragment, ProgressBar progressBar, MaterialButton replyButton, ContactMessage contactMessage) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.replyButton = replyButton;
    }

    @Override
    public final void f(gh.d_2<BasicResponse<Void>> call, gh.c0_2<BasicResponse<Void>> result) {
        // When y() is false nothing is touched, the progress bar and button included.
        if (!fragment.y()) {
            return;
        }
        // The progress bar is hidden and the button re-enabled on every outcome, so the user can
        // send again.
        progressBar.setVisibility(View.GONE);
        replyButton.setEnabled(true);
        // It counts as sent only with both an HTTP success and a body reporting success; anything
        // else shows the error toast.
        if (result.a.g()) {
            BasicResponse<Void> response = result.b;
            if (response != null && response.isSuccess()) {
                Toast.makeText(fragment.X(), R.string.contact_message_reply_sent, Toast.LENGTH_SHORT).show();
                fragment.c0();
                return;
            }
        }
        Toast.makeText(fragment.X(), R.string.contact_message_reply_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void g(gh.d_2<BasicResponse<Void>> call, Throwable t) {
        if (!fragment.y()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        replyButton.setEnabled(true);
        Toast.makeText(fragment.X(), R.string.contact_message_reply_error, Toast.LENGTH_SHORT).show();
    }
}
