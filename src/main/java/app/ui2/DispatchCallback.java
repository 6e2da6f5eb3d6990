/*
 * One class implements four listener interfaces, and each method casts target and argument to the
 * types its own caller supplied. The String accept sends a comment audience event for a podcast
 * details screen. The Object accept fails a media library request with a network error. onConfirm
 * either deletes a pending comment or starts a chat-message action, depending on kind. onComplete
 * finishes or reports an email sign-in. Only onConfirm reads kind, so the other methods rely
 * solely on what was passed to the constructor.
 */
package app.ui2;

import android.content.Context;

import androidx.media3.session.LibraryResult;
import androidx.media3.session.SessionError;

import app.audience.ImmersiveController;
import com.google.common.util.concurrent.SettableFuture;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.Comment;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.PodcastCommentCallback;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

import io.reactivex.rxjava3.functions.Consumer;

public final class DispatchCallback implements FragmentPodcastsDetails.UserIdListener, DeleteConfirmationSheet.ConfirmListener, Consumer, OnCompleteListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(String str) {
        PodcastCommentCallback callback;
        Context context;
        String value;
        callback = (PodcastCommentCallback) this.target;
        value = (String) this.argument;
        FragmentPodcastsDetails fragmentPodcastsDetails = callback.fragment;
        context = fragmentPodcastsDetails.getContext();
        // The event is sent only while the fragment is attached and has a context; otherwise the
        // value is dropped.
        if (fragmentPodcastsDetails.isAdded() && context != null) {
            ImmersiveController.sendAudienceEvent(str, value, "ic_comment", fragmentPodcastsDetails.podcastId, null);
        }
    }

    @Override
    public void accept(Object o) {
        PlayerService playerService;
        SettableFuture future;
        playerService = (PlayerService) this.target;
        future = (SettableFuture) this.argument;
        Throwable th = (Throwable) o;
        PlayerService playerServiceInstance = PlayerService.instance;
        playerService.getClass();
        // The throwable is not inspected: the future always completes with error code -5 and the
        // localized network error text.
        future.set(LibraryResult.ofError(new SessionError(-5, playerService.getString(R.string.erreur_reseau))));
    }

    @Override
    public void onConfirm() {
        int kindValue;
        Object argumentValue;
        Object targetValue;
        kindValue = this.kind;
        argumentValue = this.argument;
        targetValue = this.target;
        switch (kindValue) {
            case 1:
                PendingCommentsFragment pendingCommentsFragment = (PendingCommentsFragment)targetValue;
                Comment comment = (Comment)argumentValue;
                // Nothing is deleted once the fragment is detached.
                if (pendingCommentsFragment.isAdded()) {
                    // The endpoint follows the fragment type: "podcast" and "news" use their own
                    // delete calls, and any other type deletes a show comment. The reply goes to
                    // CommentCallback in mode 0.
                    String str = pendingCommentsFragment.type;
                    String apiKey = "YOUR_API_KEY";
                    (!str.equals("podcast")
                            ? !str.equals("news")
                            ? pendingCommentsFragment.api.deleteShowComment("deleteShowComment", comment.getId(), apiKey)
                            : pendingCommentsFragment.api.deleteNewsComment("deleteNewsComment", comment.getId(), apiKey)
                            : pendingCommentsFragment.api.deletePodcastComment("deletePodcastComment", comment.getId(), apiKey))
                            .enqueue(new CommentCallback(pendingCommentsFragment, comment, 0));
                }
                return;
            default:
                ChatFragment chatFragment = (ChatFragment)targetValue;
                ChatMessage chatMessage = (ChatMessage)argumentValue;
                // Any kind other than 1 first resolves the current user id and hands the message
                // to MultiListener in mode 3.
                chatFragment.resolveUserId(new MultiListener(3, chatFragment, chatMessage));
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        LoginActivity loginActivity;
        Object obj;
        String message;
        loginActivity = (LoginActivity) this.target;
        obj = this.argument;
        loginActivity.getClass();
        // On success, the signed-in user from firebaseAuth and the argument string are passed on
        // to completeFirebaseLogin.
        if (task.isSuccessful()) {
            loginActivity.completeFirebaseLogin(loginActivity.firebaseAuth.getCurrentUser(), (String) obj);
            return;
        }
        loginActivity.setLoading(false);
        // The generic text is replaced according to the first keyword found in the exception
        // message, checked in the order password, user, format, network. A message such as "user
        // not found" selects the no-account text, and one containing both "password" and "user"
        // selects the password text.
        String str = loginActivity.getString(R.string.connexion_impossible);
        if (task.getException() != null) {
            message = task.getException().getMessage();
            if (message != null) {
                if (message.contains("password")) {
                    str = loginActivity.getString(R.string.mot_de_passe_incorrect);
                } else if (message.contains("user")) {
                    str = loginActivity.getString(R.string.aucun_compte_trouv_avec_cet_email);
                } else if (message.contains("format")) {
                    str = loginActivity.getString(R.string.format_d_email_invalide);
                } else if (message.contains("network")) {
                    str = loginActivity.getString(R.string.v_rifiez_votre_connexion_internet);
                }
            }
        }
        // Loading is turned off before the sheet appears, and the sheet is shown for every
        // failure, including a task with no exception.
        loginActivity.showLoginErrorSheet(str);
    }
}
