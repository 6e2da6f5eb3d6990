/*
 * Carries a mode and two objects so one Runnable type can do several UI jobs when posted. It can
 * open podcast details from a category list or from the home screen, show an update dialog from
 * the splash screen, or show a short download message. Modes 1, 2 and 3 pick the first three jobs.
 * Mode 4 and every other unmatched value, including 0 and negatives, take the message path.
 */
package app.dispatch;

import android.view.View;
import android.widget.Toast;

import app.core2.DocumentDownloadManager;
import app.ui3.OpenUrlListener;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

/**
 * mode selects one of four jobs, and target and argument must match that case's casts. Any mode
 * above 4 shows the download message of mode 4.
 */
public final class MultiActionTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public MultiActionTask(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int m = mode;
        Object a = argument;
        Object t = target;
        switch (m) {
            case 1:
                FragmentPodcastCategoryList.CategoryPodcastHolder holder =
                        (FragmentPodcastCategoryList.CategoryPodcastHolder) t;
                PodcastsDetailsAction action = (PodcastsDetailsAction) a;
                // requireView throws IllegalStateException when the fragment has no view, for
                // example after it has been destroyed.
                View view = holder.fragment.requireView();
                AppUtils.navigateSafely(view, action);
                break;
            case 2:
                HomeFragment fragment = (HomeFragment) t;
                PodcastsDetailsAction detailsAction = (PodcastsDetailsAction) a;
                View fragView = fragment.requireView();
                AppUtils.navigateSafely(fragView, detailsAction);
                break;
            case 3:
                SplashActivity splash = (SplashActivity) t;
                JSONObject json = (JSONObject) a;
                String[] keys = SplashActivity.PREF_KEYS;
                // A missing update_url key yields an empty string, which is still handed to the
                // listener.
                String updateUrl = json.optString("update_url", "");
                AlertDialog.Builder builder = new AlertDialog.Builder(splash, R.style.CustomDialogTheme);
                builder.setTitle(R.string.mise_jour);
                builder.setMessage(R.string.une_nouvelle_version_est_requise);
                // The update prompt cannot be dismissed
                builder.setCancelable(false);
                // show is chained on the builder that setPositiveButton returns, so the dialog
                // appears with the title, message and button set above.
                builder.setPositiveButton(R.string.mettre_aj, new OpenUrlListener(splash, updateUrl)).show();
                break;
            case 4:
            default:
                DocumentDownloadManager manager = (DocumentDownloadManager) t;
                String message = (String) a;
                // The message uses the manager's context and the short Toast duration.
                Toast.makeText(manager.context, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
