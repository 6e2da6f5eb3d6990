package app.ui2;

import android.view.View;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui3.DismissClickListener2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

/**
 * Shared listener object for several screens; {@code kind} selects which target and behaviour apply.
 */
@SuppressWarnings("Convert2MethodRef")
public final class ActionHandler implements DeleteConfirmationSheet.ConfirmListener, g2.o_2.a_2, OnCompleteListener {

    public final Object target;
    public final Object arg;
    /**
     * Selects the cast of target and arg: kind 1 is a chat message in ChatFragment, and every
     * other kind a private message.
     */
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
                // The delete waits until the user id has been resolved.
                frag.resolveUserId(userId -> frag.performDeleteMessage(msg, userId));
                break;
            }
            default: {
                PrivateChatActivity activity = (PrivateChatActivity) target;
                PrivateMessage message = (PrivateMessage) arg;
                int messageId = message.getId();
                View progress = activity.progressView;
                if (progress != null) {
                    // Shown before the request. Only a synchronous exception hides it here;
                    // otherwise it stays visible after this method returns.
                    progress.setVisibility(View.VISIBLE);
                }
                try {
                    ((RadioApiService) ApiClient.getInstance().getService())
                            .privateMessageAction("deletePrivateMessage", messageId, activity.userId, activity.userToken)
                            .K(new CallbackDispatcher(activity, 4));
                } catch (Exception e) {
                    View progressOnError = activity.progressView;
                    if (progressOnError != null) {
                        progressOnError.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void invoke(Object recorder) {
        l2.b_2.a_2 view = (l2.b_2.a_2) target;
        u2.t_2 sample = (u2.t_2) arg;
        ((l2.b_2) recorder).h(view, sample);
    }

    @Override
    public void onComplete(Task task) {
        LoginActivity activity = (LoginActivity) target;
        // arg carries the email used in the confirmation text.
        String email = (String) this.arg;
        // Loading is cleared before either outcome is handled.
        activity.setLoading(false);
        if (task.isSuccessful()) {
            activity.passwordField.setText("");
            activity.passwordLayout.setError(null);
            activity.emailLayout.setError(null);
            // The dialog is only built while the activity is neither finishing nor destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ka.b_2 ab = new ka.b_2(activity, 0);
                ab.f(R.string.title_email_sent);
                ab.a.f = activity.getString(R.string.msg_reset_link_sent, email);
                ab.d(android.R.string.ok, new DismissClickListener2()).a();
            }
        } else {
            // A missing exception gives the generic message, ac.k_2 gives the invalid-user text,
            // and anything else shows its localized message.
            String message = task.getException() == null
                    ? activity.getString(R.string.error_sending_email)
                    : task.getException() instanceof ac.k_2
                    ? activity.getString(R.string.error_auth_invalid_user)
                    : task.getException().getLocalizedMessage();
            activity.emailLayout.setError(message);
            activity.emailLayout.requestFocus();
        }
    }
}
