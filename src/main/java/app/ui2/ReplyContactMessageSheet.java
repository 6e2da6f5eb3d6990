/*
 * Bottom sheet for replying to a contact message. It reads the message from its arguments and
 * closes itself when none is present. Otherwise it fills in the title and the original text, and
 * hands the input, the send button and the progress bar to ContactReplyClickListener, which
 * handles taps on that button.
 */
package app.ui2;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.slywebradio.R;

public class ReplyContactMessageSheet extends BottomSheetDialogFragment {
    public ReplyContactMessageSheet() {
        super(R.layout.bottomsheet_reply_contact_message);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        ContactMessage msg = null;
        if (args != null) {
            // On API 33 and above the message is read through MessageBundles, and below that
            // through getSerializable under the key "message"; in both cases a missing entry
            // leaves msg null.
            msg = Build.VERSION.SDK_INT >= 33
                    ? (ContactMessage) MessageBundles.getContactMessage(args)
                    : (ContactMessage) args.getSerializable("message");
        }
        if (msg == null) {
            dismiss();
            return;
        }
        TextView title = view.findViewById(R.id.tvReplyTitle);
        TextView original = view.findViewById(R.id.tvReplyOriginalMessage);
        TextInputEditText input = view.findViewById(R.id.etReplyText);
        MaterialButton send = view.findViewById(R.id.btnSendReply);
        ProgressBar progress = view.findViewById(R.id.progressReply);

        String name = msg.getName();
        // A null, empty or whitespace-only name falls back to the anonyme string; a name such as "
        // " therefore shows that label in the title.
        String displayName = name != null && !name.trim().isEmpty() ? name : getString(R.string.anonyme);
        title.setText(getString(R.string.contact_message_reply_title, displayName));
        original.setText(msg.getMessage());
        send.setOnClickListener(new ContactReplyClickListener(this, input, msg, send, progress));
    }

}
