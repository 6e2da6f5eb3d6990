package app.ui3;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.core2.DedicationRules;
import app.core2.ParticipationGuard;
import app.screen.ImmersiveController;

// Handles the result of the dedication request.
public final class DedicationSendCallback implements gh.f_2<BasicResponse<Void>> {
    public final q1.n_2 activity;
    public final Context context;
    public final View anchorView;
    public final CharSequence snackbarText;
    public final String message;
    public final DedicaceBottomSheet dialog;

    public DedicationSendCallback(DedicaceBottomSheet dialog, Context context, String message, q1.n_2 activity, View anchorView, CharSequence snackbarText) {
        this.dialog = dialog;
        this.context = context;
        this.message = message;
        this.activity = activity;
        this.anchorView = anchorView;
        this.snackbarText = snackbarText;
    }

    @Override
    public final void f(gh.d_2<BasicResponse<Void>> call, gh.c0_2<BasicResponse<Void>> result) {
        // The slot is released first, on every response, before any status handling.
        ParticipationGuard.release("dedicace");
        BasicResponse<Void> response = result.b;
        boolean ok = result.a.g();
        DedicaceBottomSheet dialog = this.dialog;
        Context appContext = this.context;
        q1.n_2 activity = this.activity;
        // SENT needs result.a.g() to be true, a non-null body and isSuccess(). Anything else, a
        // null body included, is FAILED.
        DedicationRules.DedicationSendStatus status = ok && response != null && response.isSuccess() ? DedicationRules.DedicationSendStatus.SENT : DedicationRules.DedicationSendStatus.FAILED;
        if (status == DedicationRules.DedicationSendStatus.SENT) {
            // Only a sent dedication is recorded, under the key from DedicationSubmitListener, so
            // failed attempts can be sent again.
            ParticipationGuard.recordParticipation(appContext, "dedicace", message);
            // The snackbar and the activity post are skipped for a finishing or destroyed
            // activity. The dialog check below still runs.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Snackbar snackbar = Snackbar.j(activity.findViewById(android.R.id.content), R.string.d_dicace_envoy_e, Snackbar.LENGTH_LONG);
                snackbar.n(h0.a_2.getColor(activity, R.color.colorPrimary));
                snackbar.f();
                snackbar.o();
                   ac.q_2 fbUser = FirebaseAuth.getInstance().f;
                   // The activity post happens only when a Firebase user is present.
                   if (fbUser != null) ImmersiveController.postUserActivity(fbUser.g0(), activity.getString(R.string.a_envoy_une_d_dicace_texte), "ic_mic", 0, null);
            }
            if (dialog.y()) {
                dialog.j0();
            }
        } else {
            DedicaceBottomSheet.onSendFailed(dialog, activity, anchorView, snackbarText);
        }
    }

    @Override
    public final void g(gh.d_2<BasicResponse<Void>> call, Throwable t) {
        // A transport failure frees the slot too, then reports the failure the same way as a
        // failed response.
        ParticipationGuard.release("dedicace");
        DedicaceBottomSheet dialog = this.dialog;
        q1.n_2 activity = this.activity;
        View anchorView = this.anchorView;
        CharSequence snackbarText = this.snackbarText;
        DedicaceBottomSheet.onSendFailed(dialog, activity, anchorView, snackbarText);
    }
}
