/*
 * Handles the server's reply to an audio dedication upload for AudioRecorderActivity, writing back
 * into that activity's sending flag, send button and snackbar. Every outcome (success, HTTP error
 * or network failure) first clears isSending and re-enables the button so the user can send again.
 * On a successful reply it confirms, schedules a delayed follow-up, logs a tracking event and
 * posts a like-style audience message. To identify the sender for that message it picks either the
 * stored server user id or the Firebase sign-in.
 */
package com.talnodor.slyradiotv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui.listeners.DeferredRunnable;

import app.audience.ImmersiveController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui3.AudienceLogTask;
import app.ui3.FirebaseUserCompleteListener;

import app.tracking.Tracker;

public final class AudioDedicationCallback implements Callback<BasicResponse<Void>> {

    public final AudioRecorderActivity activity;

    public AudioDedicationCallback(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> response) {
        activity.isSending = false;
        activity.btnSend.setEnabled(true);
        // The status code is read before branching so that both error snackbars can include it.
        int code = response.raw().code();

        // OkHttp counts any status from 200 to 299 as successful, so 201 takes this branch while
        // 400 or 500 takes the else branch.
        if (response.raw().isSuccessful()) {
            activity.showSnackbar(activity.getString(R.string.d_dicace_envoy_e_avec_succ_s), true);

            // Retour auto après 2s
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredRunnable(this, 5), 2000);

            Tracker.track("dedi_audio_send", "dedi_bottom_sheet",
                    Tracker.mapOf("source", "dedi_bottom_sheet")
            );
            String textToLike = activity.getString(R.string.a_envoy_une_d_dicace_audio_sly);
            // Rappel transmis au listener du jeton Firebase
            Object likeCallback = new Object() {};

            AudienceLogTask sendLikeLogic = new AudienceLogTask();
            int backendId = UserPreferencesStore.getServerUserId(activity);
            // A stored server id of 1 or more is sent straight through ImmersiveController and
            // ends the method, while 0 or a negative id falls through to the Firebase path.
            if (backendId > 0) {
                ImmersiveController.sendAudienceEvent(String.valueOf(backendId), textToLike, "ic_like", 0, null);
                return;
            }
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser == null) {
                Log.e("DEBUG_LIKE", "Pas connecté Firebase");
                sendLikeLogic.run();
                return;
            }

            // Passing true forces a fresh ID token, and the listener gets the activity, the
            // audience task, the user and the message so it can finish the like once the token
            // arrives.
            currentUser.getIdToken(true)
                    .addOnCompleteListener(new FirebaseUserCompleteListener(activity, sendLikeLogic, currentUser, textToLike));

        } else {

            okhttp3.ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    // The body text is read once and shown as it is; if reading it throws, the
                    // snackbar falls back to the status code alone.
                    String errorMsg = errorBody.string();
                    android.util.Log.e("SERVER_ERROR", errorMsg);
                    activity.showSnackbar("❌ " + errorMsg, false);
                } catch (java.io.IOException e) {
                    activity.showSnackbar("❌" + code + ")", false);
                }
            } else {
                activity.showSnackbar(activity.getString(R.string.erreur_serveur) + code + ")", false);
            }
        }
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        activity.isSending = false;
        activity.btnSend.setEnabled(true);
        activity.showSnackbar(activity.getString(R.string.erreur_r_seau) + t.getLocalizedMessage(), false);
    }
}
