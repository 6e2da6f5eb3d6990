package app.ui2;

import android.content.Context;
import android.widget.Toast;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import java.io.IOException;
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
     * run() throws ClassCastException. Any other kind does nothing.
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
                giphySearchFragment.loadingBar.setVisibility(8);
                Notifier.showMessage(giphySearchFragment.requireActivity(), giphySearchFragment.getString(R.string.giphy_error_format, Integer.valueOf(response.code())));
                giphySearchCallback.showResultsView();
                break;
            case 1:
                PodcastsDetailsAction action = (PodcastsDetailsAction) obj2;
                AppUtils.navigateSafely(((HomeFragment) obj).requireView(), action);
                break;
            case 2: {
                // The GIF to send could not be downloaded: the error is shown and the send
                // button and progress bar come back, as after the other download failures.
                GifDownloadCallback gifDownloadCallback = (GifDownloadCallback) obj;
                IOException error = (IOException) obj2;
                Toast.makeText(gifDownloadCallback.context, gifDownloadCallback.context.getString(R.string.erreur_r_seau)
                        + error.getMessage(), Toast.LENGTH_SHORT).show();
                gifDownloadCallback.fragment.sendButton.setEnabled(true);
                gifDownloadCallback.fragment.uploadProgress.setVisibility(8);
                break;
            }
            case 5:
                Context context = (Context) obj2;
                // Reminders are scheduled in list order, and an empty list does nothing.
                for (ReminderItem reminderItem : (List<ReminderItem>) obj) {
                    int reminderId = reminderItem.id;
                    ReminderScheduler.scheduleExact2(context, reminderItem);
                }
                break;
        }
    }
}
