/*
 * Dispatches confirmation and task-completion callbacks to one of three screens, chosen by the
 * constructor's kind and by which callback fires. For onConfirm, kind 1 reads target and arg as a
 * ChatFragment and a ChatMessage and passes both on to user-id resolution. Any other kind reads
 * them as a PrivateChatActivity and a PrivateMessage and starts an asynchronous delete request.
 * onComplete ignores kind and always reads a LoginActivity and an email string, then reports
 * whether a reset-link email was sent. Because every field is final and cast unchecked, each
 * caller must pair kind and callback with matching objects.
 */
package app.ui2;

import android.view.View;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui3.DismissClickListener2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

/**
 * Shared listener object for several screens; {@code kind} selects which target and behaviour apply.
 */
@SuppressWarnings("Convert2MethodRef")
public final class ActionHandler implements DeleteConfirmationSheet.ConfirmListener, OnCompleteListener {

    /**
     * Cast inside each callback to a ChatFragment, a PrivateChatActivity or a LoginActivity,
     * depending on the branch taken.
     */
    public final Object target;
    /**
     * The companion value for target: a ChatMessage, a PrivateMessage or the email address, cast
     * the same way.
     */
    public final Object arg;
    public final int kind;

    public ActionHandler(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 1: {
                ChatFragment frag = (ChatFragment) target;
                ChatMessage msg = (ChatMessage) arg;
                // Only kind 1 defers its work: a listener holding the fragment and the message
                // goes to resolveUserId instead of acting here.
                frag.resolveUserId(new MultiListener(3, frag, msg));
                break;
            }
            default: {
                PrivateChatActivity activity = (PrivateChatActivity) target;
                PrivateMessage message = (PrivateMessage) arg;
                int messageId = message.getId();
                View progress = activity.uploadProgressBar;
                if (progress != null) {
                    // The progress bar is shown before the request. This method hides it again
                    // only when building or enqueueing the call throws.
                    progress.setVisibility(View.VISIBLE);
                }
                try {
                    ApiClient.getService()
                            .deletePrivateMessage("deletePrivateMessage", messageId, activity.currentUserId, activity.sessionKey)
                            .enqueue(new ResponseCallback(activity, 4));
                } catch (Exception e) {
                    View progressOnError = activity.uploadProgressBar;
                    if (progressOnError != null) {
                        progressOnError.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        LoginActivity activity = (LoginActivity) target;
        String email = (String) this.arg;
        // Loading ends before the branch, so the indicator clears on success and on failure alike.
        activity.setLoading(false);
        if (task.isSuccessful()) {
            activity.etPassword.setText("");
            activity.layoutPassword.setError(null);
            activity.layoutEmail.setError(null);
            // The fields above are always reset, but the dialog is built only while the activity
            // is neither finishing nor destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                MaterialAlertDialogBuilder ab = new MaterialAlertDialogBuilder(activity, 0);
                ab.setTitle(R.string.title_email_sent);
                ab.setMessage(activity.getString(R.string.msg_reset_link_sent, email));
                ab.setPositiveButton(android.R.string.ok, new DismissClickListener2()).show();
            }
        } else {
            // A missing exception gives the generic message, an unknown account gives the invalid-user text,
            // and anything else shows its localized message.
            String message = task.getException() == null
                    ? activity.getString(R.string.error_sending_email)
                    : task.getException() instanceof FirebaseAuthInvalidUserException
                    ? activity.getString(R.string.error_auth_invalid_user)
                    : task.getException().getLocalizedMessage();
            // The error is shown on the email field, and that field takes focus so the message is
            // in view.
            activity.layoutEmail.setError(message);
            activity.layoutEmail.requestFocus();
        }
    }
}
