/*
 * Runs one of three background jobs, chosen by an integer kind and two untyped arguments whose
 * types depend on that kind. Kind 0 grabs a video thumbnail from a URL and posts the result back
 * to the main thread as a DeferredTask. Kind 1 navigates from a team fragment once its view
 * exists. Every other kind reschedules all stored reminders and then finishes a broadcast's
 * pending result. The casts in run must match the kind; a wrong pairing throws ClassCastException.
 */
package app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import app.ui3.TeamDetailsArgs;
import app.reminders.ReminderItem;
import app.reminders.ReminderScheduler;
import app.util.AppUtils;

import com.talnodor.fragment.FragmentTeam;
import com.talnodor.reminders.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundTask(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // An unknown kind does not fail: default shares case 2, so it runs the reminder
        // rescheduling.
        switch (kind) {
            case 0: {
                String url = (String) first;
                ImageView target = (ImageView) second;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap thumbnail = null;
                try {
                    retriever.setDataSource(url, new HashMap<>());
                    // MediaMetadataRetriever takes time in microseconds, so this asks for the
                    // frame at one second.
                    thumbnail = retriever.getFrameAtTime(1000000L);
                    // Short clips may have no frame at one second, so the first frame is tried
                    // next.
                    if (thumbnail == null) thumbnail = retriever.getFrameAtTime(0L);
                } catch (Exception e) {
                    // No frame could be extracted; the placeholder stays.
                } finally {
                    // The retriever is released whether extraction worked or not. A failure while
                    // releasing is ignored so that the result is still posted.
                    try { retriever.release(); } catch (Exception ignored) {}
                }
                final Bitmap result = thumbnail;
                // Views may only be touched on the main thread. The thumbnail can still be null
                // here, and DeferredTask then leaves the placeholder alone.
                AppExecutors.mainHandler.post(new DeferredTask(result, url, target, 0));
                return;
            }
            case 1: {
                FragmentTeam fragment = (FragmentTeam) first;
                TeamDetailsArgs args = (TeamDetailsArgs) second;
                // The fragment may have lost its view by the time this runs, and in that case
                // nothing happens.
                if (fragment.getView() != null) AppUtils.navigateSafely(fragment.getView(), args);
                return;
            }
            default:
            case 2: {
                Context context = (Context) first;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) second;
                try {
                    // Reads every reminder from the database, which is why this runs off the main
                    // thread.
                    ArrayList<ReminderItem> reminders = AppDatabase.getInstance(context).reminderDao().getAll();
                    for (ReminderItem reminder : reminders) {
                        ReminderScheduler.scheduleExact2(context, reminder);
                    }
                } finally {
                    // finish runs in finally, so the broadcast is ended even if loading or
                    // scheduling throws.
                    pendingResult.finish();
                }
                return;
            }
        }
    }
}
