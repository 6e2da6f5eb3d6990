/*
 * Handles the outcome of a Retrofit call for a PrivateChatActivity stored as an untyped parameter.
 * Both callbacks do nothing once the activity is finishing or destroyed. Otherwise both re-enable
 * the send button and hide the upload progress bar. onResponse then reloads messages only on an
 * HTTP success whose body reports isSuccess. onFailure shows the failed-to-send-gif error.
 */
package app.chat2;

import android.view.View;

import app.core2.Notifier;

import com.talnodor.api.response.StatusResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public final class ChatActionHandler implements Callback {

    public ChatActionHandler(final Object parameter) {
        this.parameter = parameter;
    }
    @Override
    public void onResponse(final Call call, final Response result) {
        // Throws ClassCastException if the parameter isn't a PrivateChatActivity.
        final PrivateChatActivity activity = (PrivateChatActivity) this.parameter;
        // Keeps the handler from touching views of an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity.sendButton != null) {
            activity.sendButton.setEnabled(true);
        }
        if (activity.uploadProgressBar != null) {
            activity.uploadProgressBar.setVisibility(View.GONE);
        }
        // An HTTP error, a null body or a body that isn't successful leaves the list unchanged and
        // shows no error, unlike onFailure.
        if (result.isSuccessful() && result.body() != null && ((StatusResponse) result.body()).isSuccess()) {
            activity.loadMessages();
        }
    }

    @Override
    public void onFailure(final Call call, final Throwable error) {
        final PrivateChatActivity activity = (PrivateChatActivity) this.parameter;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity.sendButton != null) {
            activity.sendButton.setEnabled(true);
        }
        if (activity.uploadProgressBar != null) {
            activity.uploadProgressBar.setVisibility(View.GONE);
        }
        Notifier.showError(activity, activity.getString(R.string.failed_to_send_gif));
    }

    /**
     * Public and mutable: reassigning it changes which activity both callbacks act on.
     */
    public Object parameter;
}
