/*
 * Routes a Retrofit reply to one of three screens according to kind, with target holding the
 * screen and payload holding any extra value that branch needs. For kind 0, payload is the Comment
 * being validated; for the default kind, it is the user name used in the success toast; kind 1
 * does not read it. Each branch drops late replies through a lifecycle check, except that the
 * default kind's onFailure checks only isAdded.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.slywebradio.R;

import app.ui.MiscUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;

public final class CallbackDispatcher implements Callback {
    public final int kind;
    /**
     * Extra per-request value; it stays null when the two-argument constructor is used.
     */
    public Object payload;
    public Object target;

    /**
     * Argument order is kind, payload, target, whereas the Fragment constructor below takes
     * target, payload, kind.
     */
    public CallbackDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    /**
     * Leaves payload null, which suits kind 1, the only branch that never reads it.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 handles a comment validation for PendingCommentsFragment, kind 1 a media upload for
     * AddFeedFragment; every other kind is treated as a block request from UserProfileSheet.
     * Results that arrive after the screen is inactive or detached are dropped. Success needs a
     * successful response, a body and isSuccess().
     */
    @Override
    public void onResponse(Call apiCall, retrofit2.Response result) {
        switch (this.kind) {
            case 0:
                PendingCommentsFragment pendingCommentsFragment = (PendingCommentsFragment) this.target;
                ArrayList arrayList = pendingCommentsFragment.comments;
                if (!((AtomicBoolean) pendingCommentsFragment.loadState.payload).get() || !pendingCommentsFragment.isAdded()) {
                    return;
                } else {
                    if (result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()) {
                        // The comment is removed from the fragment's own list by equality, and a
                        // fresh copy is submitted, so the adapter receives a new list instance
                        // rather than the one just changed.
                        arrayList.remove((Comment) this.payload);
                        pendingCommentsFragment.adapter.submitList(new ArrayList<>(arrayList));
                        // Once the last pending comment is gone, the list view and the empty-state
                        // view swap visibility.
                        if (arrayList.isEmpty()) {
                            pendingCommentsFragment.recyclerView.setVisibility(8);
                            pendingCommentsFragment.emptyState.setVisibility(0);
                        }
                        // getView may be null here, so the snackbar is skipped instead of calling
                        // requireView and throwing.
                        View view = pendingCommentsFragment.getView();
                        if (view == null) {
                            return;
                        }
                        Snackbar k = Snackbar.make(view, view.getResources().getText(R.string.commentaire_valid), -1);
                        k.show();
                        return;
                    } else {
                        // Reached on an HTTP error, a null body or isSuccess() false.
                        View view2 = pendingCommentsFragment.getView();
                        if (view2 == null) {
                            return;
                        }
                        MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, view2, view2);
                        return;
                    }
                }
            case 1: {
                // The uploaded file's URL goes into pendingText and is sent with the post; the
                // field then shows that an image is attached.
                AddFeedFragment addFeedFragment = (AddFeedFragment) this.target;
                if (!((AtomicBoolean) addFeedFragment.viewScope.payload).get() || !addFeedFragment.isAdded()) {
                    return;
                }
                if (result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()
                        && ((BasicResponse) result.body()).getData() != null) {
                    // The data must be a Map; a missing file_url entry stores null but still shows
                    // the image-selected text.
                    addFeedFragment.pendingText = (String) ((Map) ((BasicResponse) result.body()).getData()).get("file_url");
                    addFeedFragment.mediaInput.setText(addFeedFragment.getString(R.string.image_selected));
                    return;
                }
                // Failure clears the field, so no image is shown as attached.
                addFeedFragment.mediaInput.setText("");
                View feedView = addFeedFragment.requireView();
                MiscUtils.showSnackbar(R.string.error_upload_failed, -1, feedView, feedView);
                return;
            }
            default:
                UserProfileSheet userProfileSheet = (UserProfileSheet) this.target;
                if (!((AtomicBoolean) userProfileSheet.lifecycle.payload).get() || !userProfileSheet.isAdded()) {
                    return;
                } else {
                    // This kind reads the body as a StatusResponse rather than a BasicResponse.
                    if (result.isSuccessful() && result.body() != null && ((StatusResponse) result.body()).isSuccess()) {
                        // payload is cast to String and supplied as the format argument of
                        // blocage_success.
                        Toast.makeText(userProfileSheet.requireContext(), userProfileSheet.getString(R.string.blocage_success, (String) this.payload), 0).show();
                        // The sheet closes only after a confirmed block; on failure it stays open
                        // and shows an error toast.
                        userProfileSheet.dismiss();
                        return;
                    } else {
                        Toast.makeText(userProfileSheet.requireContext(), R.string.error_blocage, 0).show();
                        return;
                    }
                }
        }
    }

    @Override
    public void onFailure(Call apiCall, Throwable th) {
        switch (this.kind) {
            case 0:
                PendingCommentsFragment pendingCommentsFragment = (PendingCommentsFragment) this.target;
                if (!((AtomicBoolean) pendingCommentsFragment.loadState.payload).get() || !pendingCommentsFragment.isAdded()) {
                    return;
                }
                // A network failure leaves the comment in the list and reports through a snackbar
                // only when the view still exists.
                View view = pendingCommentsFragment.getView();
                if (view == null) {
                    return;
                }
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, view, view);
                return;
            case 1: {
                AddFeedFragment addFeedFragment = (AddFeedFragment) this.target;
                if (!((AtomicBoolean) addFeedFragment.viewScope.payload).get() || !addFeedFragment.isAdded()) {
                    return;
                }
                addFeedFragment.mediaInput.setText("");
                View feedView = addFeedFragment.requireView();
                MiscUtils.showSnackbar(R.string.error_upload_failed, -1, feedView, feedView);
                return;
            }
            default:
                UserProfileSheet userProfileSheet = (UserProfileSheet) this.target;
                // Only isAdded is checked here, unlike the response path, which also reads the
                // lifecycle flag.
                if (!userProfileSheet.isAdded()) {
                    return;
                }
                Toast.makeText(userProfileSheet.requireContext(), R.string.error_network, 0).show();
                return;
        }
    }

    public CallbackDispatcher(Fragment fragment, Serializable serializable, int i) {
        this.kind = i;
        this.target = fragment;
        this.payload = serializable;
    }
}
