/*
 * The app's own click dispatcher. The minified app's shrinker placed this class in the date
 * picker's package under a short name; its callers name it so, and it holds only app code.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;

import com.google.android.ump.UserMessagingPlatform;
import com.talnodor.fragment.FragmentNotiShows;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentTips;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.HashSet;
import java.util.Set;

import app.core2.SubscriptionSync;
import app.network.ApiClient;
import app.session.SessionManager;
import app.ui3.LoginPrompt;
import app.util.AppUtils;

/**
 * Shared click listener; kind selects the screen and the action. A target of the wrong type
 * throws ClassCastException at the cast.
 */
public final class x_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public x_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 15:
                // Close button of the tips screen (TipsActivity).
                ((app.ui3.TipsActivity) this.target).finish();
                return;
            case 3: {
                // Reminders need exact alarms: opens the system screen where the user allows them
                // for this app.
                FragmentNotiShows fragment = (FragmentNotiShows) this.target;
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 4: {
                // Series subscription: the local set of subscribed categories flips at once; a
                // signed-in server user also follows or unfollows the category on the server.
                FragmentPodcastCategoryList fragment = (FragmentPodcastCategoryList) this.target;
                Context context = fragment.requireContext().getApplicationContext();
                int categoryId = Integer.parseInt(fragment.categoryId);
                boolean subscribed = !SubscriptionSync.isSubscribed(context, categoryId);
                Set<String> ids = new HashSet<>(context.getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE)
                        .getStringSet("category_ids", new HashSet<>()));
                if (subscribed) {
                    ids.add(String.valueOf(categoryId));
                } else {
                    ids.remove(String.valueOf(categoryId));
                }
                context.getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE).edit()
                        .putStringSet("category_ids", ids).apply();
                fragment.updateSubscribeButton(subscribed);
                int userId = UserPreferencesStore.getServerUserId(context);
                if (userId > 0) {
                    ApiClient.getService().followCategory(subscribed ? "followCategory" : "unfollowCategory",
                            userId, categoryId, "YOUR_API_KEY").enqueue(new com.talnodor.fragment.LikeCallback());
                }
                return;
            }
            case 6: {
                // Privacy options of the ads consent.
                FragmentSettings fragment = (FragmentSettings) this.target;
                UserMessagingPlatform.showPrivacyOptionsForm(fragment.requireActivity(), formError -> { });
                return;
            }
            case 7: {
                // Next tip; on the last page the button closes the tips like the close button.
                FragmentTips fragment = (FragmentTips) this.target;
                int next = fragment.tipsPager.getCurrentItem() + 1;
                if (fragment.tipsAdapter != null && next < fragment.tipsAdapter.getItemCount()) {
                    fragment.tipsPager.setCurrentItem(next, true);
                } else {
                    fragment.showToolbar();
                    fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                return;
            }
            default: {
                // Kind 8: the home favourites counter opens the favourites, or the login prompt
                // for a signed-out user.
                HomeFragment fragment = (HomeFragment) this.target;
                if (!SessionManager.getInstance().loggedIn) {
                    LoginPrompt.show(fragment.requireActivity(), null);
                    return;
                }
                AppUtils.navigateSafely(view, new ActionOnlyNavDirections(R.id.action_home_to_favorites));
                return;
            }
        }
    }
}
