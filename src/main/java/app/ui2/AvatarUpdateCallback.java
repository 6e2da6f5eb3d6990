package app.ui2;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.core2.ImageLoader;
import app.tracking.Tracker;
import app.ui.MiscUtils;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Callback of the avatar update request.
 *
 * On success the new URL is stored, the navigation header is refreshed and, if the
 * fragment is still shown, the avatar view and the bottom sheet are updated.
 * On a server or network failure a Snackbar is shown if the fragment is still shown.
 */
public final class AvatarUpdateCallback implements Callback<BasicResponse<Map<String, String>>> {

    public final HomeFragment        fragment;
    public final Context             context;
    public final String              avatarUrl;
    public final FragmentActivity    owner;
    public final String              userTag;
    public final BottomSheetDialog   dialog;

    /**
     * @param fragment  The calling HomeFragment.
     * @param context   Context captured before the call.
     * @param avatarUrl The new avatar URL.
     * @param owner     Activity whose navigation header is refreshed on success.
     * @param userTag   Value sent with the success tracking event.
     * @param dialog    BottomSheetDialog to close on success.
     */
    public AvatarUpdateCallback(
            HomeFragment fragment,
            Context context,
            String avatarUrl,
            FragmentActivity owner,
            String userTag,
            BottomSheetDialog dialog) {
        this.fragment  = fragment;
        this.context   = context;
        this.avatarUrl = avatarUrl;
        this.owner     = owner;
        this.userTag   = userTag;
        this.dialog    = dialog;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Map<String, String>>> call,
                        retrofit2.Response<BasicResponse<Map<String, String>>> result) {
        // Both are read before the lifecycle check, so saving the URL does not depend on the
        // fragment's state.
        Object body = result.body(); Response response = result.raw();
        // Saved whether or not the fragment is still shown.
        if (context != null && response.isSuccessful() && body != null) {
            // The URL is stored only when context was captured, the response succeeded and a body is present. A
            // null body counts as a failure.
            UserPreferencesStore.saveUserAvatar(context, avatarUrl);
            // Refresh the nav header
            if (owner instanceof MainActivity) {
                // owner is the value given at construction, so the header is refreshed even when
                // the fragment checks below stop the rest. An owner that is not a MainActivity is
                // skipped.
                MainActivity main = (MainActivity) owner;
                if (main.navigationView != null) {
                    main.setupNavigationHeader(main.navigationView, true);
                }
            }
        }

        // When the lifecycle flag is false, nothing below runs: no tracking, no UI update and
        // no Snackbar.
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get()) return;

        Context localCtx   = fragment.getContext();
        View    localView  = fragment.getView();
        FragmentActivity activity = fragment.getActivity();

        // The context, view and activity are read once above and reused. A null context also stops the work below.
        if (!fragment.isAdded() || localCtx == null) return;

        // response.code() feeds the error tracking label. For example, a value of 500 is sent as
        // "code_500".
        int code = response.code();
        // This is the same condition as the save above. A successful response with no body goes
        // to the error branch.
        if (response.isSuccessful() && body != null) {
            Tracker.track("avatar_update_success", userTag);

            // Immediate local update
            fragment.avatarUrl = avatarUrl;

            // Close the bottomSheet
            if (dialog.isShowing()) dialog.dismiss();

            // Refresh the avatar in the form
            if (fragment.avatarView != null) {
                ImageLoader.loadInto(Glide.with(localCtx),
                        avatarUrl, fragment.avatarView, true, null);
            }

            // Update the side menu's nav header
            if (activity instanceof MainActivity) {
                // When owner and getActivity() are both MainActivity instances, the header is set up twice.
                MainActivity main = (MainActivity) activity;
                if (main.navigationView != null) {
                    main.setupNavigationHeader(main.navigationView, true);
                }
            }

            if (localView != null) {
                Snackbar
                        .make(localView, fragment.getString(R.string.avatar_updated), Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Server refusal
            Tracker.track("avatar_update_error", "code_" + code);
            Log.e("AvatarUpdate", "updateUserAvatar refusé : code=" + code);

            if (localView != null) {
                MiscUtils.showSnackbar(R.string.erreur_lors_de_la_mise_jour_du_profil, Snackbar.LENGTH_SHORT, localView, localView);
            }
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<Map<String, String>>> call, Throwable error) {
        // Network failure
        Log.e("AvatarUpdate", "updateUserAvatar échec réseau", error);

        // The log line above always runs. Tracking and the Snackbar need the flag set and the
        // fragment added.
        if (!((AtomicBoolean) fragment.lifecycleState.payload).get() || !fragment.isAdded()) return;

        // getMessage() can be null, and it is passed on as is.
        Tracker.track("avatar_update_fail", error.getMessage());

        View dialogView = fragment.getView();
        if (dialogView != null) {
            MiscUtils.showSnackbar(R.string.erreur_r_seau, Snackbar.LENGTH_SHORT, dialogView, dialogView);
        }
    }
}
