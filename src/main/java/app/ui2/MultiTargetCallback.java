package app.ui2;

import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.credentials.playservices.HiddenActivity;

import app.auth.AuthHelper;
import app.auth.SignInCompleteListener;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.ChatSnapshot;
import app.chat2.ChatSnapshotUtils;
import app.chat2.ConnectionState;
import app.chat2.ConnectionWatcher;
import app.chat2.DataHolder;
import app.chat2.ListUtils;
import app.components.ComponentKey;
import app.components.ComponentLookup;
import app.components.ComponentRequest;
import app.credentials.RetryCodes;
import app.events.StateHolder;
import app.firebase.GoogleTokenCredential;
import app.kotlinutil.KotlinUtils;
import app.playback.MediaUtils;
import app.player.MediaItem;
import app.player.MediaPlayer2;
import app.reactive.ResultHandler;
import app.result.ActivityResult;
import app.result.ResultCallback;
import app.ui.CommentAdapter;
import app.ui.ModerationAdapter;
import app.ui.NewsAdapter2;
import app.ui3.NewsDetailsAction;
import app.ui3.SignInCallback;
import app.util.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.fragment.HoroFragment;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callback partagé : la valeur de {@code kind} et le type de {@code target}
 * déterminent le comportement de chaque méthode.
 */
public final class MultiTargetCallback
        implements ComponentLookup,
        ListUtils.Invoker,
        ConnectionWatcher.ConnectionListener,
        StateHolder.StateCallback,
        ResultCallback,
        CommentAdapter.OnCommentLongClickListener,
        NewsAdapter2.NewsClickListener,
        ModerationAdapter.CommentActionListener,
        CommentAdapter.OnDeleteListener,
        app.ui.DedicaceAdapter.DedicaceValidationListener,
        OnFailureListener,
        ResultHandler {

    public final int kind;
    public final Object target;

    /**
     * The target's type must match the interface method that gets called; a wrong target only
     * fails, with a ClassCastException, when that method runs. Only accept() looks at kind.
     */
    public MultiTargetCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object lookupComponent(ComponentRequest componentRequest) {
        // On this path the target must be a ComponentKey.
        ComponentKey componentKey = (ComponentKey) this.target;
        return FirebaseMessagingRegistrar.a(componentKey, componentRequest);
    }

    @Override
    public void invoke(Object obj) {
        // The listener passed in receives the value held by the target DataHolder.
        DataHolder dataHolder = (DataHolder) this.target;
        ((MediaPlayer2.ResultListener) obj).deliver(dataHolder.value);
    }

    @Override
    public Object resolveCompletion(BrowseController controller, BrowseItem.Ref ref, int i) {
        // The index i is not used. The ref is resolved against the playback URI of the target
        // item.
        MediaItem item = (MediaItem) this.target;
        return controller.resolve(ref, MediaUtils.toPlaybackUri(item));
    }

    @Override
    public void onConnectionChanged(ConnectionState state) {
        ChatSnapshot newSnapshot = (ChatSnapshot) this.target;
        // A snapshot is applied only while connected and with nothing queued. Otherwise the
        // incoming snapshot is dropped, not kept for later.
        if (state.isConnected() && state.pendingQueue.isEmpty()) {
            ChatSnapshot current = state.snapshot.current;
            // Both a strictly higher version and isNewer must hold, so a snapshot with an equal
            // version never replaces the current one.
            if (current.version < newSnapshot.version && ChatSnapshotUtils.isNewer(newSnapshot, current)) {
                state.snapshot = state.snapshot.update(newSnapshot);
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // Kind 1 handles a contact-messages response. Every other kind treats obj as a Throwable
        // for the horoscope fragment.
        switch (kind) {
            case 1: {
                FragmentContactMessages fragment = (FragmentContactMessages) this.target;
                BasicResponse response = (BasicResponse) obj;
                // All view work is skipped once the fragment is no longer alive or its view is not
                // ready, since the response can arrive after teardown.
                if (((AtomicBoolean) fragment.aliveHolder.value).get() && fragment.isViewReady()) {
                    fragment.loadingView.stopShimmer();
                    fragment.loadingView.setVisibility(View.GONE);
                    // A failed response is handled like an empty list and shows the empty view.
                    List data = response.isSuccess() ? (List) response.getData() : null;
                    if (data != null && !data.isEmpty()) {
                        fragment.adapter.setItems(data);
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                    } else {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                HoroFragment fragment = (HoroFragment) this.target;
                Throwable error = (Throwable) obj;
                // Same liveness guard as above. The error's content is not displayed; only the
                // error view is shown.
                if (((AtomicBoolean) fragment.aliveHolder.value).get() && fragment.isViewReady()) {
                    fragment.setLoading(false);
                    fragment.loadingView.setVisibility(View.GONE);
                    View contentView = fragment.contentView;
                    // contentView and errorView may be null here, while loadingView is used
                    // without a check.
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                    View errorView = fragment.errorView;
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onSignInResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        LoginActivity loginActivity = (LoginActivity) this.target;
        int requestCode = LoginActivity.signInRequestCode;
        try {
            // getResult throws for every failure, including a cancelled sign-in, so all of them
            // end in the catch block.
            GoogleSignInAccount result = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data).getResult(Exception.class);
            String str = result != null ? result.c : null;
            // Without a token the Firebase step never runs. Loading is cleared and an error toast
            // is shown.
            if (str != null) {
                AuthHelper authHelper = loginActivity.authHelper;
                SignInCallback callback = new SignInCallback(loginActivity, str);
                GoogleTokenCredential credential = new GoogleTokenCredential(str, null);
                authHelper.auth.signInWithCredential(credential)
                        .addOnCompleteListener(new SignInCompleteListener(authHelper, callback));
            } else {
                loginActivity.setLoading(false);
                Log.e("LoginActivity", "\u274c No account or token received");
                Toast.makeText(loginActivity, loginActivity.getString(R.string.erreur_token_non_disponible), 0).show();
            }
        } catch (Exception exception) {
            loginActivity.setLoading(false);
            // Cancellation is recognised from the exception's text. It only clears loading, with
            // no log and no toast.
            if (!exception.toString().contains("CANCELLED")) {
                Log.e("LoginActivity", "\u274c Google Sign-In error: ", exception);
                Toast.makeText(loginActivity, loginActivity.getString(R.string.error_google_signin_format, exception.getMessage()), 0).show();
            }
        }
    }

    @Override
    public void onLongClick(Comment comment) {
        PendingCommentsFragment fragment = (PendingCommentsFragment) this.target;
        // The sheet is shown only while the view exists, so the child fragment manager can be
        // used.
        if (fragment.isViewReady()) {
            CommentActionsSheet bottomSheet = new CommentActionsSheet();
            bottomSheet.comment = comment;
            bottomSheet.listener = new ActionCallback(fragment, 5);
            bottomSheet.show(fragment.getChildFragmentManager(), "comment_actions");
        }
    }

    @Override
    public void onNewsClick(News news) {
        View view = (View) this.target;
        NewsDetailsAction action = new NewsDetailsAction();
        action.setNewsId(news.getId());
        AppUtils.navigateSafely(view, action);
    }

    @Override
    public void onDelete(Comment comment) {
        CommentDeleteHost commentDeleteHost = (CommentDeleteHost) this.target;
        commentDeleteHost.onDeleteRequested(comment);
    }

    @Override
    public void onFailure(Exception exception) {
        HiddenActivity hiddenActivity = (HiddenActivity) this.target;
        int i = HiddenActivity.c;
        KotlinUtils.checkParameter(exception, "e");
        // Status codes listed in RetryCodes.codes give GET_INTERRUPTED. Any other ApiException,
        // and any other exception, gives GET_NO_CREDENTIALS.
        String str = exception instanceof ApiException ?
                RetryCodes.codes.contains(Integer.valueOf(
                        ((ApiException) exception).getStatusCode())) ?
                        "GET_INTERRUPTED" : "GET_NO_CREDENTIALS" : "GET_NO_CREDENTIALS";
        ResultReceiver resultReceiver = hiddenActivity.a;
        // Throws if the result receiver is absent, so no result is sent.
        KotlinUtils.checkNotNull(resultReceiver);
        hiddenActivity.a(resultReceiver, str, "During begin sign in, failure response from one tap: " + exception.getMessage());
    }
}
