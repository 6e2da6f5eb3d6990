/*
 * Runs one of three jobs chosen by mode, casting target and argument to what that job needs. The
 * jobs are resetting settings, recording a podcast play once per category screen, and revealing
 * the tips pager once loading ends. Modes 1 and 2 select the first two jobs; every other value
 * goes to the tips branch.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.background.CodecUtils;
import app.core2.MainThreadExecutor;
import app.ui3.TipsActivity;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.slywebradio.R;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                // The settings reset (ResetAppClickListener, on its own thread): the player and
                // display settings and the chosen theme go back to their defaults; the account kept
                // in UserPreferences stays. The screen then confirms it on the main thread.
                FragmentSettings settings = (FragmentSettings) target;
                Context context = (Context) argument;
                // commit writes synchronously, unlike apply, so all three edits are stored before
                // the snackbar is queued.
                PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
                context.getSharedPreferences("user_prefs", 0).edit().clear().commit();
                context.getSharedPreferences("UserPreferences", 0).edit().remove("custom_theme").commit();
                MainThreadExecutor.INSTANCE.execute(() -> FragmentSettings.showSnackbar(settings, R.string.r_glages_r_initalis_s));
                break;
            }
            case 2:
                FragmentPodcastCategoryList fragment = (FragmentPodcastCategoryList) target;
                Podcast podcast = (Podcast) argument;
                if (fragment.isAdded()) {
                    // isRegistered is set before the request is enqueued, so later runs on the
                    // same fragment send nothing even if this request fails. A fragment that is
                    // not attached sends nothing and leaves the flag unset.
                    if (!fragment.isRegistered) {
                        fragment.isRegistered = true;
                        int podcastId = podcast.getId();
                        fragment.apiService.addPodcastPlay("addPodcastPlay", podcastId, "YOUR_API_KEY").enqueue(new CodecUtils(4));
                    }
                }
                break;
            case 5:
            default:
                TipsActivity activity = (TipsActivity) target;
                Runnable onComplete = (Runnable) argument;
                if (!activity.isDestroyed()) {
                    if (!activity.isFinishing()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.viewPager.setVisibility(View.VISIBLE);
                        // dotsIndicator may be null, so it is shown only when present; the shimmer
                        // and the pager are used without a check.
                        if (activity.dotsIndicator != null) {
                            activity.dotsIndicator.setVisibility(View.VISIBLE);
                        }
                        // onComplete runs only after the pager is visible and only while the
                        // activity is alive, so a finishing activity skips it.
                        onComplete.run();
                    }
                }
                break;
        }
    }
}
