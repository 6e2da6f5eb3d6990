/*
 * Dispatches a click to one of four behaviours chosen by the action code, with host and payload
 * cast to what that branch needs. Code 0 saves a chosen avatar on the server, code 1 reports a
 * team row tap to the adapter's listener, code 2 clears a user's liked songs after login checks,
 * and any other code opens the reports screen. The network branches only enqueue requests; their
 * results go to AvatarUpdateCallback and DependencyDao.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Team;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui2.ActionRunner;
import app.ui2.AvatarUpdateCallback;
import app.ui2.DependencyDao;
import app.ui3.BaseActivity;
import app.network.ApiClient;
import app.core2.LoginPromptHelper;

import okhttp3.OkHttpClient;

/**
 * Click listener shared by several screens; {@code action} selects which behaviour runs.
 */
public final class SheetActionListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object payload;

    public SheetActionListener(int action, Object host, Object payload) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ImageChoiceAdapter userPayload = (ImageChoiceAdapter) host;
                String avatarUri = (String) payload;
                ActionRunner runner = userPayload.actionRunner;
                // The adapter's ActionRunner carries the fragment, user id and sheet as handler,
                // item and result, and each is cast here.
                HomeFragment fragment = (HomeFragment) runner.handler;
                String userId = (String) runner.item;
                BottomSheetDialog sheet = (BottomSheetDialog) runner.result;

                // Only the last path segment is sent, e.g. "avatars/cat.png" gives "cat.png"; a
                // string with no slash is sent whole since lastIndexOf returns -1.
                String fileName = avatarUri.substring(avatarUri.lastIndexOf("/") + 1);
                Context applicationContext = null;
                // The application context stays null when the fragment has no context, and is
                // passed to the callback as is.
                if (fragment.getContext() != null) {
                    applicationContext = fragment.getContext().getApplicationContext();
                }
                var hostActivity = fragment.getActivity();
                ApiClient.getInstance().getClass();
                ApiClient.getService().updateAvatarUrl("updateUserAvatar", userId, fileName, "YOUR_API_KEY").enqueue(new AvatarUpdateCallback(fragment, applicationContext, avatarUri, hostActivity, fileName, sheet));
                return;

            case 1:
                TeamAdapter teamAdapter = (TeamAdapter) host;
                // Read at click time: a row being removed gives NO_POSITION, and a null listener
                // drops the tap.
                int position = ((TeamAdapter.TeamViewHolder) payload).getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    TeamAdapter.TeamClickListener listener = teamAdapter.listener;
                    if (listener != null) {
                        listener.onTeamClick((Team) teamAdapter.teams.get(position));
                        return;
                    }
                    return;
                }
                return;

            case 2:
                FragmentMesLikes likes = (FragmentMesLikes) host;
                BottomSheetDialog sheet2 = (BottomSheetDialog) payload;
                Context context = likes.getContext();

                if (likes.isAdded() && context != null) {
                    // Mode 0 is MODE_PRIVATE.
                    SharedPreferences p = context.getApplicationContext().getSharedPreferences("UserPreferences", 0);

                    if (p.getBoolean("is_logged_in", false)) {
                        int serverUserId = UserPreferencesStore.getServerUserId(context);

                        // Only a positive server id is sent; zero or less shows an
                        // unidentified-user snackbar.
                        if (serverUserId > 0) {
                            likes.likedSongs.size();
                            ApiClient.getInstance().getClass();
                            ApiClient.getService().clearAllLikedSongs(
                                    "clearAllLikedSongs",
                                    String.valueOf(serverUserId),
                                    "YOUR_API_KEY")
                                    .enqueue(new DependencyDao(likes, context));
                        } else {
                            Snackbar.make(likes.requireView(), likes.getString(R.string.error_user_not_identified), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        LoginPromptHelper.showLoginPrompt(likes.requireView());
                    }
                }

                // The sheet closes on every path, including a detached fragment or failed checks.
                sheet2.dismiss();
                return;

            default:
                BaseActivity baseActivity = (MainActivity) host;
                BottomSheetDialog sheet3 = (BottomSheetDialog) payload;
                OkHttpClient client = MainActivity.httpClient;
                try {
                    // Navigation errors, such as a destination missing from the current graph, are
                    // logged and the sheet still closes.
                    baseActivity.navController.navigate(R.id.fragmentReports, null, null);
                } catch (Exception e) {
                    Log.e("Nav", "Impossible d'ouvrir fragmentReports", e);
                }
                sheet3.dismiss();
                return;
        }
    }
}
