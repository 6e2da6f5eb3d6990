package app.ui2;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.core2.ImageLoader;
import app.tracking.Tracker;
import app.ui.MiscUtils;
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

/**
 * Callback of the avatar update request.
 *
 * On success the new URL is stored, the navigation header is refreshed and, if the
 * fragment is still shown, the avatar view and the bottom sheet are updated.
 * On a server or network failure a Snackbar is shown if the fragment is still shown.
 */
public final class AvatarUpdateCallback implements gh.f_2<BasicResponse<Map<String, String>>> {

    public final HomeFragment        fragment;
    public final Context             context;
    public final String              avatarUrl;
    public final q1.n_2              owner;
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
            q1.n_2 owner,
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
    public final void f(gh.d_2<BasicResponse<Map<String, String>>> call,
                        gh.c0_2<BasicResponse<Map<String, String>>> result) {
        // Both are read before the loadingHelper check, so saving the URL does not depend on the
        // fragment's state.
        Object body = result.b; Response response = result.a;
        // Saved whether or not the fragment is still shown.
        if (context != null && response.g() && body != null) {
            // The URL is stored only when context was captured, g() holds and a body is present. A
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

        // When the loadingHelper flag is false, nothing below runs: no tracking, no UI update and
        // no Snackbar.
        if (!((AtomicBoolean) fragment.loadingHelper.flag).get()) return;

        Context localCtx   = fragment.l();
        View    localView  = fragment.S;
        q1.n_2  activity   = fragment.j();

        // l(), S and j() are read once above and reused. A null l() also stops the work below.
        if (!fragment.y() || localCtx == null) return;

        // response.d feeds the error tracking label. For example, a value of 500 is sent as
        // "code_500".
        int code = response.d;
        // This is the same condition as the save above. A response with g() true but no body goes
        // to the error branch.
        if (response.g() && body != null) {
            Tracker.track("avatar_update_success", userTag);

            // Immediate local update
            fragment.avatarUrl = avatarUrl;

            // Close the bottomSheet
            if (dialog.isShowing()) dialog.dismiss();

            // Refresh the avatar in the form
            if (fragment.avatarView != null) {
                ImageLoader.load(com.bumptech.glide.c_2.c(localCtx).c(localCtx),
                        avatarUrl, fragment.avatarView, true, null);
            }

            // Update the side menu's nav header
            if (activity instanceof MainActivity) {
                // When owner and j() are both MainActivity instances, the header is set up twice.
                MainActivity main = (MainActivity) activity;
                if (main.navigationView != null) {
                    main.setupNavigationHeader(main.navigationView, true);
                }
            }

            if (localView != null) {
                Snackbar
                        .k(localView, fragment.t(R.string.avatar_updated), Snackbar.LENGTH_SHORT)
                        .o();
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
    public final void g(gh.d_2<BasicResponse<Map<String, String>>> call, Throwable error) {
        // Network failure
        Log.e("AvatarUpdate", "updateUserAvatar échec réseau", error);

        // The log line above always runs. Tracking and the Snackbar need the flag set and y()
        // true.
        if (!((AtomicBoolean) fragment.loadingHelper.flag).get() || !fragment.y()) return;

        // getMessage() can be null, and it is passed on as is.
        Tracker.track("avatar_update_fail", error.getMessage());

        View dialogView = fragment.S;
        if (dialogView != null) {
            MiscUtils.showSnackbar(R.string.erreur_r_seau, Snackbar.LENGTH_SHORT, dialogView, dialogView);
        }
    }
}
