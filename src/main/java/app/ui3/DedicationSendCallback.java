/*
 * Receives the outcome of the dedication request started by DedicationSubmitListener. On both the
 * response path and the network-failure path, it first frees the "dedicace" in-progress slot that
 * the listener reserved. A send counts as successful only when the HTTP call succeeded and the
 * body reports success. In that case the participation is recorded so that repeats are caught, the
 * user gets confirmation, an audience event is sent, and the sheet closes. Every other outcome
 * goes to DedicaceBottomSheet.showSendFailure with the button anchor and text.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.core2.DedicationRules;
import app.core2.ParticipationGuard;
import app.audience.ImmersiveController;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.firebase.auth.FirebaseUser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Handles the result of the dedication request.
public final class DedicationSendCallback implements Callback<BasicResponse<Void>> {
    public final FragmentActivity activity;
    public final Context context;
    public final View anchorView;
    public final CharSequence snackbarText;
    /**
     * This holds the participation key built by the submit listener, not the raw message text.
     */
    public final String message;
    public final DedicaceBottomSheet dialog;

    public DedicationSendCallback(DedicaceBottomSheet dialog, Context context, String message, FragmentActivity activity, View anchorView, CharSequence snackbarText) {
        this.dialog = dialog;
        this.context = context;
        this.message = message;
        this.activity = activity;
        this.anchorView = anchorView;
        this.snackbarText = snackbarText;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        // Released before anything else, so a later submit is not blocked even if the code below
        // throws.
        ParticipationGuard.release("dedicace");
        BasicResponse<Void> response = result.body();
        boolean ok = result.isSuccessful();
        DedicaceBottomSheet dialog = this.dialog;
        Context appContext = this.context;
        FragmentActivity activity = this.activity;
        // A 2xx response with a null body, or with isSuccess false, still counts as FAILED.
        DedicationRules.DedicationSendStatus status = ok && response != null && response.isSuccess() ? DedicationRules.DedicationSendStatus.SENT : DedicationRules.DedicationSendStatus.FAILED;
        if (status == DedicationRules.DedicationSendStatus.SENT) {
            // Stored under the same key that hasRecentParticipation checks, so the same dedication
            // sent again soon is refused.
            ParticipationGuard.recordParticipation(appContext, "dedicace", message);
            // UI work is skipped when the activity is finishing or destroyed, but the
            // participation is still recorded.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.d_dicace_envoy_e, Snackbar.LENGTH_LONG);
                snackbar.setBackgroundTint(ContextCompat.getColor(activity, R.color.colorPrimary));
                snackbar.getView();
                snackbar.show();
                   FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
                   // The audience event is sent only for a signed-in Firebase user. Guests get the
                   // snackbar without the event.
                   if (fbUser != null) ImmersiveController.sendAudienceEvent(fbUser.getUid(), activity.getString(R.string.a_envoy_une_d_dicace_texte), "ic_mic", 0, null);
            }
            // Dismissing is skipped when the sheet is no longer attached to its activity.
            if (dialog.isAdded()) {
                dialog.dismiss();
            }
        } else {
            DedicaceBottomSheet.showSendFailure(dialog, activity, anchorView, snackbarText);
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        ParticipationGuard.release("dedicace");
        DedicaceBottomSheet dialog = this.dialog;
        FragmentActivity activity = this.activity;
        View anchorView = this.anchorView;
        CharSequence snackbarText = this.snackbarText;
        DedicaceBottomSheet.showSendFailure(dialog, activity, anchorView, snackbarText);
    }
}
