package app.ui;

import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.AppUtils;
import app.ui2.GiphyCallback;
import app.ui2.GiphyPopularFragment;
import app.ui3.NewsDetailsAction;
import app.core2.Notifier;
import app.chat2.BrowseController;
import app.player.MediaFormatInfo;
import concurrent.ThreadConfig;
import drmsession.SessionPool;
import eventapi.EventChannel;
import eventapi.EventPriority;
import eventruntime.EventRoute;
import eventruntime.EventRuntime;
import eventruntime.EventTransport;
import futures.CompletableTask;
import net.torsara.RequestThrottler;
import settings.FlagRegistry;

import com.talnodor.slywebradio.R;

import java.util.concurrent.CountDownLatch;

import okhttp3.Response;

/**
 * Runs one of several small tasks chosen by mode. The two arguments are cast to the types that
 * mode expects, so a mismatch throws ClassCastException only when run. Any mode outside 0 to 6
 * takes the default branch.
 */
public final class BackgroundTaskRunnable implements Runnable {

    public final int mode;

    public final Object firstArg;

    public final Object secondArg;

    public BackgroundTaskRunnable(int mode, Object firstArg, Object secondArg) {
        this.mode = mode;

        this.firstArg = firstArg;

        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AppUtils.navigateSafely((View) this.firstArg, (NewsDetailsAction) this.secondArg);
                return;
            case 1:
                final ThreadConfig config = (ThreadConfig) this.firstArg;
                final Runnable task = (Runnable) this.secondArg;
                // The priority and StrictMode policy apply to the thread running this and stay in
                // effect after the task returns.
                android.os.Process.setThreadPriority(config.priority);
                if (config.threadPolicy != null) {
                    StrictMode.setThreadPolicy(config.threadPolicy);
                }
                task.run();
                return;
            case 2:
                ((ViewGroup) this.firstArg).removeView((ImageView) this.secondArg);
                return;
            case 3:
                final GiphyCallback giphyCallback = (GiphyCallback) this.firstArg;
                final Object[] formatArgs = new Object[1];
                final Response error = (Response) this.secondArg;
                final GiphyPopularFragment fragment = giphyCallback.fragment;
                // The loading bar is hidden before the error is shown and the results are
                // displayed again.
                fragment.loadingBar.setVisibility(8);
                formatArgs[0] = error.d;
                Notifier.showError(fragment.requireActivity(), fragment.getString(R.string.giphy_error_format, formatArgs));
                giphyCallback.showResults();
                return;
            case 4:
                ((FlagRegistry) this.firstArg).setFlag((String) this.secondArg, Boolean.FALSE);
                return;
            case 5:
                final BrowseController browseController = (BrowseController) this.firstArg;
                ((CompletableTask) this.secondArg).complete(browseController.buildResult());
                return;
            case 6:
                final SessionPool.SessionReference holder = (SessionPool.SessionReference) this.firstArg;
                final MediaFormatInfo mediaFormatInfo = (MediaFormatInfo) this.secondArg;
                // A session is acquired only while the pool still has active users and this
                // reference is not released; otherwise the format is dropped.
                if (holder.this$0.activeCount != 0 && !holder.released) {
                    final Looper looper = holder.this$0.looper;
                    // Throws NullPointerException here if the pool has no looper, before any
                    // session is acquired.
                    looper.getClass();
                    holder.session = holder.this$0.acquire(looper, holder.dispatcher, mediaFormatInfo, false);
                    // The reference is registered only after its session is set.
                    holder.this$0.references.add(holder);
                }
                return;
            default:
                final RequestThrottler requestThrottler = (RequestThrottler) this.firstArg;
                final CountDownLatch countDownLatch = (CountDownLatch) this.secondArg;
                try {
                    final EventChannel transport = requestThrottler.transport;
                    final EventPriority priority = EventPriority.HIGHEST;
                    if (transport instanceof EventTransport) {
                        final EventRoute route = ((EventTransport) transport).route.withPriority(priority);
                        EventRuntime.getInstance().sender.send(route, 1);
                    } else if (Log.isLoggable("TRuntime." + "ForcedSender", 5)) {
                        String.format("Expected instance of `TransportImpl`, got `%s`.", transport);
                    }
                } catch (Exception ex) {
                }
                // Counted down after the try block, even when sending fails, so a thread waiting
                // on the latch is always released.
                countDownLatch.countDown();
        }
    }
}
