/*
 * Each interface method casts target to the one type it serves, so an instance is only usable
 * through the method matching the object it was built with. accept branches on kind: kind 1 fills
 * the contact messages list from a BasicResponse, and any other kind treats the value as a
 * Throwable and shows the horoscope error view. onActivityResult turns a Google sign-in result
 * into a Firebase sign-in; the remaining methods open a comment action sheet, navigate to a news
 * item, or hand a comment to a delete confirmation.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;


import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.ui.CommentAdapter;
import app.ui.NewsAdapter2;
import app.ui3.NewsDetailsAction;
import app.ui3.SignInCallback;
import app.util.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.fragment.HoroFragment;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slywebradio.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;

import login.auth.GoogleSignInHelper;
import login.auth.PlaybackCallbackHandler;

/**
 * Callback partagé : la valeur de {@code kind} et le type de {@code target}
 * déterminent le comportement de chaque méthode.
 */
public final class MultiTargetCallback
        implements Consumer,
        ActivityResultCallback,
        CommentAdapter.OnCommentLongClickListener,
        NewsAdapter2.NewsClickListener,
        CommentAdapter.OnDeleteListener,
        app.ui.DedicaceAdapter.DedicaceValidationListener {

    public final int kind;
    public final Object target;

    public MultiTargetCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 1: {
                FragmentContactMessages fragment = (FragmentContactMessages) this.target;
                BasicResponse response = (BasicResponse) obj;
                // Views are only touched while the helper's AtomicBoolean payload is true and the
                // fragment is attached; otherwise the response is dropped.
                if (((AtomicBoolean) fragment.lifecycleHelper.payload).get() && fragment.isAdded()) {
                    fragment.loadingShimmer.stopShimmer();
                    fragment.loadingShimmer.setVisibility(View.GONE);
                    // An unsuccessful response is treated like an empty list: both end in the
                    // empty-state view.
                    List data = response.isSuccess() ? (List) response.getData() : null;
                    if (data != null && !data.isEmpty()) {
                        fragment.messagesAdapter.submitList(data);
                        fragment.messagesList.setVisibility(View.VISIBLE);
                        fragment.emptyStateView.setVisibility(View.GONE);
                    } else {
                        fragment.messagesList.setVisibility(View.GONE);
                        fragment.emptyStateView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                HoroFragment fragment = (HoroFragment) this.target;
                Throwable error = (Throwable) obj;
                // Same gate as above; the error only changes views while the flag is set and the
                // fragment is attached.
                if (((AtomicBoolean) fragment.lifecycleHelper.payload).get() && fragment.isAdded()) {
                    fragment.setLoading(false);
                    fragment.shimmerLayout.setVisibility(View.GONE);
                    View contentView = fragment.horoRecycler;
                    // The list and error views may be null here, so each is checked before its
                    // visibility is changed.
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                    View errorView = fragment.errorLayout;
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        LoginActivity loginActivity = (LoginActivity) this.target;
        try {
            // getResult(Exception.class) throws the sign-in failure instead of returning it, which
            // sends failures to the catch block.
            GoogleSignInAccount result = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData()).getResult(Exception.class);
            // A null account and an account without an ID token both take the error branch below.
            String str = result != null ? result.getIdToken() : null;
            if (str != null) {
                GoogleSignInHelper authHelper = GoogleSignInHelper.create(loginActivity);
                SignInCallback callback = new SignInCallback(loginActivity, str);
                // The credential uses only the Google ID token; the access token argument is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(str, null);
                // The outcome of the Firebase sign-in is handled by PlaybackCallbackHandler
                // together with SignInCallback, which receives the same token.
                authHelper.auth.signInWithCredential(credential)
                        .addOnCompleteListener(new PlaybackCallbackHandler(authHelper, callback));
            } else {
                loginActivity.setLoading(false);
                Log.e("LoginActivity", "\u274c No account or token received");
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(loginActivity, loginActivity.getString(R.string.erreur_token_non_disponible), 0).show();
            }
        } catch (Exception exception) {
            loginActivity.setLoading(false);
            // A user cancellation, detected by "CANCELLED" in the exception's text, only clears
            // the loading state, with no log or toast.
            if (!exception.toString().contains("CANCELLED")) {
                Log.e("LoginActivity", "\u274c Google Sign-In error: ", exception);
                Toast.makeText(loginActivity, loginActivity.getString(R.string.error_google_signin_format, exception.getMessage()), 0).show();
            }
        }
    }

    @Override
    public void onLongClick(Comment comment) {
        PendingCommentsFragment fragment = (PendingCommentsFragment) this.target;
        // The sheet is shown only while the fragment is attached to its host.
        if (fragment.isAdded()) {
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
        // The news id set on the action decides the destination; navigateSafely runs the
        // navigation from the clicked view.
        AppUtils.navigateSafely(view, action);
    }

    @Override
    public void onDelete(Comment comment) {
        PodcastTabFragment commentDeleteHost = (PodcastTabFragment) this.target;
        commentDeleteHost.confirmDelete(comment);
    }
}
