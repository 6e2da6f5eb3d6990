/*
 * Handles the submit click of a song-request sheet. It reads the title and artist fields and an
 * anonymous switch, validates them and refuses a recent identical request. It then sends the
 * request through the radio API and passes the response to a callback belonging to the owning
 * sheet. Each refusal shows a snackbar on the owner and stops before any network call. The submit
 * button is disabled and relabelled during the call, and a click returns early when adding
 * "request" to ParticipationGuard.activeKeys fails.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.core2.DedicationRules;
import app.core2.ParticipationGuard;
import app.network.ApiClient;
import app.network.RadioApiService;
import androidx.fragment.app.FragmentActivity;

public final class SongRequestClick implements View.OnClickListener {

    public final RequestBottomSheet owner;
    public final EditText titleInput;
    public final EditText messageInput;
    public final SwitchMaterial anonymousSwitch;
    public final MaterialButton submitButton;
    /**
     * Not used here; it is handed on to the response callback along with the button.
     */
    public final CharSequence confirmText;

    public SongRequestClick(RequestBottomSheet owner,
                     EditText titleInput,
                     EditText messageInput,
                     SwitchMaterial anonymousSwitch,
                     MaterialButton submitButton,
                     CharSequence confirmText) {
        this.owner = owner;
        this.titleInput = titleInput;
        this.messageInput = messageInput;
        this.anonymousSwitch = anonymousSwitch;
        this.submitButton = submitButton;
        this.confirmText = confirmText;
    }

    @Override
    public final void onClick(View v) {
        String songTitle = titleInput.getText().toString().trim();
        String artistName = messageInput.getText().toString().trim();
        boolean isAnonymous = anonymousSwitch.isChecked();

        RequestBottomSheet owner = this.owner;
        // A user id of zero or less is treated as a guest below.
        int userId = UserPreferencesStore.getServerUserId(owner.requireContext());

        String trimmedTitle = songTitle == null ? "" : songTitle.trim();
        String trimmedArtist = artistName == null ? "" : artistName.trim();
        DedicationRules.MessageValidationResult validationResult;
        // Order decides which message wins: empty first, then over 100 characters, then guest. For
        // example, a 120-character title with an empty artist reports empty fields, and a valid
        // pair from user id 0 reports that login is needed.
        if (trimmedTitle.isEmpty() || trimmedArtist.isEmpty()) {
            validationResult = DedicationRules.MessageValidationResult.EMPTY;
        } else if (trimmedTitle.length() > 100 || trimmedArtist.length() > 100) {
            validationResult = DedicationRules.MessageValidationResult.TOO_LONG;
        } else if (userId <= 0) {
            validationResult = DedicationRules.MessageValidationResult.GUEST;
        } else {
            validationResult = DedicationRules.MessageValidationResult.OK;
        }
        // Dispatches on the ordinal, so the cases depend on the declaration order of
        // MessageValidationResult; 0 and anything unmatched carry on to submission.
        switch (validationResult.ordinal()) {
            case 1:
                owner.showSnackbar(R.string.veuillez_remplir_tous_les_champs, Snackbar.LENGTH_SHORT);
                return;
            case 2:
                owner.showSnackbar(R.string.request_field_too_long, Snackbar.LENGTH_SHORT);
                return;
            case 3:
                owner.showSnackbar(R.string.connexion_requise, Snackbar.LENGTH_SHORT);
                return;
            case 0:
            default:
                break;
        }

        // The key combines user id, title and artist, so the same user sending the same pair again
        // is caught by the recent-participation check.
        String participationKey = DedicationRules.participationKey(String.valueOf(userId), songTitle, artistName);
        if (ParticipationGuard.hasRecentParticipation(owner.requireContext(), "request", participationKey)) {
            owner.showSnackbar(R.string.participation_duplicate, Snackbar.LENGTH_LONG);
            return;
        }
        if (!ParticipationGuard.activeKeys.add("request")) {
            return;
        }

        // The application context and the activity are taken now so the callback has them when the
        // response arrives.
        Context appCtx = owner.requireContext().getApplicationContext();
        FragmentActivity hostActivity = owner.requireActivity();
        MaterialButton button = this.submitButton;
        button.setEnabled(false);
        button.setText(R.string.envoi_en_cours);

        RadioApiService apiService = ApiClient.getService();
        // The anonymous switch is sent as 1 or 0.
        apiService.saveSongAlert("addSongRequest", userId, songTitle, artistName, isAnonymous ? 1 : 0, "API_KEY_PLACEHOLDER")
                .enqueue(new RequestBottomSheet.RequestCallback(owner, appCtx, participationKey, hostActivity, button, this.confirmText));
    }
}
