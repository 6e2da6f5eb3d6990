/*
 * Handles the reply to submitting a show review from a bottom sheet. Success closes the sheet and
 * tells the user the review awaits validation; any other outcome logs the details, re-enables the
 * send button and shows an error snackbar.
 */
package app.ui2;

import android.util.Log;
import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ShowCommentCallback implements Callback {

    /**
     * The ShowCommentsFragment that sent the review.
     */
    public final Object third;
    /**
     * The bottom sheet holding the review form.
     */
    public final Object first;
    /**
     * The send button, re-enabled on any error so the review can be sent again.
     */
    public final Object second;

    public ShowCommentCallback(ShowCommentsFragment showCommentsFragment, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet, Button button) {
        this.third = showCommentsFragment;
        this.first = bottomSheet;
        this.second = button;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        Response raw = response.raw();
        ShowCommentsFragment fragment = (ShowCommentsFragment) this.third;
        // Replies after the lifecycle flag is cleared or the fragment is detached are ignored.
        if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get() || !fragment.isAdded()) {
            return;
        }
        // Success needs both an HTTP success and the body's isSuccess flag; an HTTP 200 with
        // isSuccess false takes the error path.
        if (raw.isSuccessful()) {
            Object body = response.body();
            if (body != null && ((BasicResponse) body).isSuccess()) {
                ((com.google.android.material.bottomsheet.BottomSheetDialog) this.first).dismiss();
                Snackbar.make(fragment.addReviewButton, R.string.avis_envoy_en_attente_de_validation, 0).show();
                return;
            }
        }
        String errorText = null;
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                // string() reads the whole error body and can throw, which is why the read is
                // wrapped.
                errorText = errorBody.string();
            }
        } catch (Exception e) {
            // the error body is only used for logging
        }
        Log.e("ShowComments", "addShowComment : code=" + raw.code() + " showId=" + fragment.showId + " body=" + errorText);
        ((Button) this.second).setEnabled(true);
        Snackbar.make(fragment.addReviewButton, R.string.erreur_lors_de_l_envoi, -1).show();
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ShowCommentsFragment fragment = (ShowCommentsFragment) this.third;
        // The failure is logged whenever the lifecycle flag is set, but the button and snackbar
        // are touched only while the fragment is added.
        if (((AtomicBoolean) fragment.lifecycleHelper.payload).get()) {
            Log.e("ShowComments", "addShowComment \u00e9chec r\u00e9seau, showId=" + fragment.showId, throwable);
            if (fragment.isAdded()) {
                ((Button) this.second).setEnabled(true);
                Snackbar.make(fragment.addReviewButton, R.string.erreur_r_seau, -1).show();
            }
        }
    }
}
