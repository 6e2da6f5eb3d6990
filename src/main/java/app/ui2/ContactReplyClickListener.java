/*
 * Handles a click on the send button of a contact-message reply sheet. It reads and trims the
 * input and puts an error on the field when the reply is empty. Otherwise it disables the send
 * button, shows the progress bar and enqueues the replyToMessage request. ContactReplyCallback
 * receives the same fragment, progress bar, button and message, so it can act on the state set
 * here.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.network.RadioApiService;

/**
 * Listener pour le click du bouton "Envoyer la réponse".
 * Valide la saisie, affiche la barre de progression et appelle l'API.
 */
public final class ContactReplyClickListener implements View.OnClickListener {
    public final ReplyContactMessageSheet fragment;
    public final TextInputEditText messageInput;
    public final ContactMessage message;
    public final MaterialButton sendButton;
    public final ProgressBar progressBar;

    public ContactReplyClickListener(ReplyContactMessageSheet fragment,
                              TextInputEditText messageInput,
                              ContactMessage message,
                              MaterialButton sendButton,
                              ProgressBar progressBar) {
        this.fragment = fragment;
        this.messageInput = messageInput;
        this.message = message;
        this.sendButton = sendButton;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        // A null editable is treated as an empty reply. Otherwise the text is the trimmed
        // input.
        String reply = messageInput.getText() != null
                ? messageInput.getText().toString().trim() : "";
        // For example, an input of three spaces trims to "" and stops here, so no request is sent
        // and the button stays enabled.
        if (reply.isEmpty()) {
            messageInput.setError(fragment.getString(R.string.contact_message_reply_hint));
            return;
        }
        // The button is disabled before the request is enqueued, so further clicks are not
        // delivered while this reply is pending.
        sendButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        RadioApiService apiService = ApiClient.getService();
        // The message id tells the server which contact message is being answered. The call is
        // asynchronous, so onClick returns at once and the outcome is handled by the callback.
        apiService.replyToMessage("replyContactMessage", message.getId(), reply, "YOUR_API_SECRET")
                .enqueue(new ContactReplyCallback(fragment, progressBar, sendButton, message));
    }
}
