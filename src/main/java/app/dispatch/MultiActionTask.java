package app.dispatch;

import android.app.job.JobParameters;
import android.view.View;
import android.widget.Toast;

import app.core2.DocumentDownloadManager;
import app.ui3.OpenUrlListener;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;
import common.ConstantsHolder;
import dialog.AlertBuilder;

import org.json.JSONObject;

/**
 * mode selects one of six jobs, and target and argument must match that case's casts. Any mode
 * above 4 finishes a scheduler job.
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
            case 0:
                EventDispatcher dispatcher = (EventDispatcher) t;
                String error = (String) a;
                androidx.media3.exoplayer.e_2.b_2 eventListener = dispatcher.eventListener;
                int listenerId = ConstantsHolder.constant;
                eventListener.this$0.r.g(error);
                break;
            case 1:
                FragmentPodcastCategoryList.CategoryPodcastHolder holder =
                        (FragmentPodcastCategoryList.CategoryPodcastHolder) t;
                PodcastsDetailsAction action = (PodcastsDetailsAction) a;
                // requireView throws IllegalStateException if the fragment has no view when this
                // runs.
                View view = holder.outer.requireView();
                AppUtils.navigateSafely(view, action);
                break;
            case 2:
                HomeFragment fragment = (HomeFragment) t;
                PodcastsDetailsAction detailsAction = (PodcastsDetailsAction) a;
                // requireView throws IllegalStateException if the fragment has no view when this
                // runs.
                View fragView = fragment.requireView();
                AppUtils.navigateSafely(fragView, detailsAction);
                break;
            case 3:
                SplashActivity splash = (SplashActivity) t;
                JSONObject json = (JSONObject) a;
                String[] keys = SplashActivity.prefKeys;
                // optString returns the given fallback when update_url is missing or null.
                String updateUrl = json.optString("update_url", "");
                AlertBuilder builder = new AlertBuilder(splash, R.style.CustomDialogTheme);
                builder.setTitle(R.string.mise_jour);
                builder.setMessage(R.string.une_nouvelle_version_est_requise);
                // The update prompt cannot be dismissed
                builder.params.l = false;
                // show() runs on the builder's return value, so the dialog appears as soon as this
                // task runs.
                builder.setPositiveButton(R.string.mettre_aj, new OpenUrlListener(splash, updateUrl)).show();
                break;
            case 4:
                DocumentDownloadManager manager = (DocumentDownloadManager) t;
                String message = (String) a;
                Toast.makeText(manager.context, message, Toast.LENGTH_SHORT).show();
                break;
            default:
                JobInfoSchedulerService service = (JobInfoSchedulerService) t;
                JobParameters params2 = (JobParameters) a;
                int jobId = JobInfoSchedulerService.a;
                // Passing false tells the scheduler that this job needs no reschedule.
                service.jobFinished(params2, false);
                break;
        }
    }
}
