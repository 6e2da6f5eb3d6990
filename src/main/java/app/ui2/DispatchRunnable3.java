package app.ui2;

import android.content.Context;
import android.graphics.Typeface;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import java.util.List;

import okhttp3.Response;

import app.core2.Notifier;
import app.reminders.ReminderItem;
import app.reminders.ReminderScheduler;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;

/** Runs one of several small tasks, selected by {@code kind}. */
public final class DispatchRunnable3 implements Runnable {
    /**
     * kind picks the branch in run(). first and second must be the types that branch casts to, or
     * run() throws ClassCastException. Any kind above 5 takes the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        switch (i) {
            case 0:
                GiphySearchCallback giphySearchCallback = (GiphySearchCallback) obj;
                Response response = (Response) obj2;
                GiphySearchFragment giphySearchFragment = giphySearchCallback.fragment;
                // 8 is View.GONE. The spinner is hidden before the message is shown, and
                // finishRequest runs last.
                giphySearchFragment.loadingView.setVisibility(8);
                Notifier.showMessage(giphySearchFragment.V(), giphySearchFragment.u(R.string.giphy_error_format, Integer.valueOf(response.d)));
                giphySearchCallback.finishRequest();
                break;
            case 1:
                PodcastsDetailsAction action = (PodcastsDetailsAction) obj2;
                AppUtils.safeNavigate(((HomeFragment) obj).Y(), action);
                break;
            case 2:
                h6.v_2 task = (h6.v_2) obj;
                i6.c_2 future = (i6.c_2) obj2;
                if (!(task.a.a instanceof i6.a_2.b_2)) {
                    future.j(task.d.a());
                } else {
                    future.cancel(true);
                }
                break;
            case 3:
                ((i0.g_2.c_2) obj).c((Typeface) obj2);
                break;
            case 4:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) obj;
                rb.q_2 innerFuture = (rb.q_2) obj2;
                // The check of r and the completion of s happen under constraintTrackingWorker.f,
                // so they cannot interleave with other code holding that lock.
                synchronized (constraintTrackingWorker.f) {
                    if (constraintTrackingWorker.r) {
                        i6.c_2<androidx.work.d_2.a_2> workerFuture = constraintTrackingWorker.s;
                        workerFuture.h(new androidx.work.d_2.a_2.b_2());
                    } else {
                        constraintTrackingWorker.s.j(innerFuture);
                    }
                }
                break;
            case 5:
                Context context = (Context) obj2;
                // Reminders are scheduled in list order, and an empty list does nothing.
                for (ReminderItem reminderItem : (List<ReminderItem>) obj) {
                    int reminderId = reminderItem.id;
                    ReminderScheduler.scheduleExact(context, reminderItem);
                }
                break;
            default:
                m2.i_2 listenerHolder = (m2.i_2) obj;
                k2.d_2 counters = (k2.d_2) obj2;
                // The empty block only acquires and releases the counters lock, so writes made
                // under that lock are visible before counters is passed on.
                synchronized (counters) {
                }
                androidx.media3.exoplayer.e_2.b_2 componentListener = listenerHolder.b;
                componentListener.this$0.r.v(counters);
                break;
        }
    }
}
