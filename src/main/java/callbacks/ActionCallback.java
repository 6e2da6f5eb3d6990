/*
 * Routes several unrelated callbacks through one class: each method casts target to the type its
 * branch expects and acts on a screen. A podcast user id triggers a notification, a resumed
 * activity logs a screen view, a home load error shows an empty state, a permission result saves
 * an image or shows a snackbar, and a Google sign-in result is exchanged for a Firebase
 * credential.
 */
package callbacks;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.ChannelAdapter;
import app.ui3.SignInResultHandler;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.slyradiotv.MyApplication;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import g9.ReactionSender;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.functions.Consumer;

import login.auth.GoogleSignInHelper;
import login.auth.PlaybackCallbackHandler;

/**
 * `kind` selects the branch in accept and onActivityResult and fixes the target type. The other
 * methods ignore it. Kind 10 is MyApplication's screen tracking (ActivityLifecycleWrapper).
 */
public final class ActionCallback implements ChannelAdapter.ChannelClickListener, FragmentPodcastsDetails.UserIdListener, Consumer, androidx.core.util.Consumer, ActivityResultCallback {
    public final int kind;
    /**
     * Each branch casts this to the type that kind implies, so kind and target must be paired when
     * the callback is built.
     */
    public final Object target;

    public ActionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Uses target as a FragmentPodcastsDetails whatever kind holds, and passes str as the first
     * argument of ReactionSender.send along with the podcast id.
     */
    @Override
    public void accept(String str) {
        FragmentPodcastsDetails podcastsDetails = (FragmentPodcastsDetails) target;
        if (podcastsDetails.isAdded()) {
            // The localized prefix is joined to the title with no separator.
            String message = podcastsDetails.getString(R.string.a_commenc_couter_le_podcast) + podcastsDetails.title;
            podcastsDetails.requireContext();
            // The notification is sent only while the fragment is added.
            ReactionSender.send(str, message, "ic_podcasts", podcastsDetails.podcastId, null);
        }
    }

    @Override
    public void accept(Object obj) {
        if (kind == 10) {
            MyApplication application = (MyApplication) target;
            Activity activity = (Activity) obj;
            // Each screen shown is logged once per resume, under its class name.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, activity.getClass().getSimpleName());
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
            application.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
            return;
        }
        // Every kind other than 10 lands here, with a Throwable as the argument.
        HomeFragment homeFragment = (HomeFragment) target;
        Throwable th = (Throwable) obj;
        // Only the lifecycle flag is checked here, not isAdded().
        if (!((AtomicBoolean) homeFragment.lifecycleState.payload).get()) {
            return;
        }
        // The error itself is not inspected: any failure swaps the program list for its empty
        // state.
        homeFragment.showEmptyState(homeFragment.programRecyclerView, homeFragment.shimmerPrograms);
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (kind) {
            case 4:
                {
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) target;
                    // true means the permission request was granted.
                    Boolean bool = (Boolean) obj;
                    Context context = photoViewerFragment.getContext();
                    // When permission is granted, the image is saved if a context exists. When it
                    // is denied, a snackbar is shown if the view exists. -1 is
                    // Snackbar.LENGTH_SHORT.
                    if (bool) {
                        if (photoViewerFragment.isAdded() && context != null) {
                            photoViewerFragment.saveImageToGallery();
                        }
                    } else if (photoViewerFragment.isAdded() && photoViewerFragment.getView() != null) {
                        Snackbar.make(photoViewerFragment.requireView(), photoViewerFragment.getString(R.string.error_permission_denied), -1).show();
                    }
                    return;
                }
            // Any kind other than 4 treats the result as a Google sign-in intent for
            // RegisterActivity.
            default:
                {
                    RegisterActivity activity = (RegisterActivity) target;
                    ActivityResult activityResult = (ActivityResult) obj;
                    try {
                        // getResult rethrows a failed task as an Exception, which the catch below
                        // turns into a toast.
                        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData())
                                .getResult(Exception.class);
                        if (account != null) {
                            String token = account.getIdToken();
                            // Firebase sign-in starts only when both the account and its ID token
                            // exist; otherwise control falls through to the token error.
                            if (token != null) {
                                String email = account.getEmail();
                                GoogleSignInHelper authRepository = activity.authRepository;
                                SignInResultHandler resultHandler = new SignInResultHandler(activity, email);
                                // The null second argument means no access token is sent, only the
                                // ID token.
                                AuthCredential credential = GoogleAuthProvider.getCredential(token, null);
                                // Returning here leaves the loading state on. The completion goes
                                // to PlaybackCallbackHandler with the repository and a result
                                // handler holding the email.
                                authRepository.auth.signInWithCredential(credential).addOnCompleteListener(new PlaybackCallbackHandler(authRepository, resultHandler));
                                return;
                            }
                        }
                        activity.setLoading(false);
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity, R.string.erreur_token_non_disponible, 0).show();
                    } catch (Exception e) {
                        activity.setLoading(false);
                        // A sign-in cancelled by the user is not reported
                        if (!e.toString().contains("CANCELLED")) {
                            // The exception message is appended straight after the localized error
                            // prefix.
                            Toast.makeText(activity,
                                    activity.getString(R.string.erreur_google_sign_in) + e.getMessage(), 0).show();
                        }
                    }
                    return;
                }
        }
    }
}
