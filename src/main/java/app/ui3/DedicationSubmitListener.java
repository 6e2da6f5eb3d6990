/*
 * Validates and sends a dedication when the sheet's send button is clicked. Field errors are shown
 * first. Next, the duplicate and sign-in checks run. Then the shared "dedicace" key is reserved in
 * ParticipationGuard.activeKeys so that only one request is in flight, and the button is switched
 * to its loading state. The request is enqueued with a DedicationSendCallback, which releases the
 * key and handles the result, and a tracking event records only the presence of a recipient and
 * the message length.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.core2.DedicationRules;
import app.core2.DedicationRules.MessageValidationResult;
import app.core2.ParticipationGuard;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.tracking.Tracker;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

// Sends the dedication after local validation.
public final class DedicationSubmitListener implements View.OnClickListener {
    public final EditText messageField;
    public final EditText recipientField;
    public final CharSequence snackbarText;
    public final String senderName;
    public final DedicaceBottomSheet dialog;
    public final View anchorView;

    public DedicationSubmitListener(DedicaceBottomSheet dialog, EditText messageField, EditText recipientField, String senderName, View anchorView, CharSequence snackbarText) {
        this.dialog = dialog;
        this.messageField = messageField;
        this.recipientField = recipientField;
        this.senderName = senderName;
        this.anchorView = anchorView;
        this.snackbarText = snackbarText;
    }

    @Override
    public final void onClick(View v) {
        String message = messageField.getText().toString().trim();
        String recipient = recipientField.getText().toString().trim();
        DedicaceBottomSheet dialog = this.dialog;
        // A blank or null preset sender name falls back to the display name stored in the user
        // preferences.
        String sender = (senderName != null && !senderName.trim().isEmpty()) ? senderName.trim() : UserPreferencesStore.getDisplayName(dialog.requireContext());

        // Form validation: message present, message length, sender present.
        MessageValidationResult messageResult;
        String normalizedMessage = message == null ? "" : message.trim();
        // The checks run in a fixed order, so an empty message is reported before any sign-in
        // problem. For example, a 401-character message gets TOO_LONG, while exactly 400
        // characters passes.
        if (normalizedMessage.isEmpty()) messageResult = MessageValidationResult.EMPTY;
        else if (normalizedMessage.length() > 400) messageResult = MessageValidationResult.TOO_LONG;
        else {
            String normalizedSender = sender == null ? "" : sender.trim();
            // An empty sender, or one equal to "Invité" in any letter case, is treated as a guest.
            if (normalizedSender.isEmpty() || "Invité".equalsIgnoreCase(normalizedSender)) messageResult = MessageValidationResult.GUEST;
            else messageResult = MessageValidationResult.OK;
        }
        // OK matches no case and falls through to sending.
        switch (messageResult) {
            case EMPTY: messageField.setError(dialog.getString(R.string.le_message_ne_peut_pas_tre_vide)); return;
            case TOO_LONG: messageField.setError(dialog.getString(R.string._400_caract_res_maximum)); return;
            case GUEST: {
                // Guests must sign in first.
                if (dialog.isAdded()) {
                    Snackbar snackbar = Snackbar.make(dialog.requireActivity().findViewById(android.R.id.content), R.string.connexion_requise, Snackbar.LENGTH_LONG);
                    snackbar.getView();
                    snackbar.show();
                }
                return;
            }
        }

        // Skip a dedication that was already sent recently; otherwise reserve the
        // "dedicace" slot before starting the request.
        String normalizedRecipient = recipient == null ? "" : recipient.trim();
        // The key covers sender, recipient and message, so changing any one of them gives a new
        // dedication that is not a duplicate.
        String generatedMessageId = DedicationRules.participationKey(sender, recipient, message);
        if (ParticipationGuard.hasRecentParticipation(dialog.requireContext(), "dedicace", generatedMessageId)) {
            if (dialog.isAdded()) {
                Snackbar snackbar = Snackbar.make(dialog.requireActivity().findViewById(android.R.id.content), R.string.participation_duplicate, Snackbar.LENGTH_LONG);
                snackbar.getView();
                snackbar.show();
            }
            return;
        }
        // add returns false while a previous dedication request still holds the key. The click is
        // then ignored without any message.
        if (!ParticipationGuard.activeKeys.add("dedicace")) return;
        // Loading starts only after the reservation succeeds, so a rejected click never leaves the
        // button stuck in its loading state.
        DedicaceBottomSheet.setButtonLoading(anchorView, snackbarText, true);
        androidx.fragment.app.FragmentActivity activity = dialog.requireActivity();
        // The callback gets the application context for recording the participation, so that step
        // does not depend on the sheet's lifetime.
        Context appContext = dialog.requireContext().getApplicationContext();
        ApiClient.getService()
            .addDedication("addDedication", sender, recipient, message, UserPreferencesStore.getServerUserId(activity), "YOUR_API_KEY")
            .enqueue(new DedicationSendCallback(dialog, appContext, generatedMessageId, activity, anchorView, snackbarText));
        // Tracked once the request is queued, whatever its result turns out to be.
        Tracker.track("dedi_send_text", "", Tracker.mapOf(
            "has_recipient", !normalizedRecipient.isEmpty(),
            "message_length", normalizedMessage.length(),
            "source", "dedi_bottom_sheet"));
    }
}
