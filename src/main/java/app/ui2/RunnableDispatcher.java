package app.ui2;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.api.models.News;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.player.PlayerService;

import app.chat2.BrowseController;
import app.chat2.BrowseSession;
import app.chat2.ListUtils;
import app.concurrent.BaseFuture;
import app.core2.MainThreadExecutor;
import app.crash.CrashController;
import app.crash.CrashHandler;
import app.crash.CrashReporter;
import app.futures.CallbackFuture;
import app.identity.AppIdentity;
import app.iid.InstanceIdProvider;
import app.media.SessionCommand;
import app.playback.PlayerRunnable;
import app.work.WorkRunner;

import java.util.concurrent.Future;

/**
 * Runnable shared by several call sites: {@link #kind} picks the job, which
 * works on {@link #target} with {@link #payload}.
 */
public final class RunnableDispatcher implements Runnable {

    /** Which job {@link #run()} performs. */
    public final int kind;
    public final Object target;
    public final Object payload;

    public RunnableDispatcher(int kind, Object target, Object p) {
        this.kind    = kind;
        this.target  = target;
        this.payload = p;
    }

    @Override
    public void run() {
        // Kind fixes the types of target and payload, and a mismatch throws ClassCastException;
        // kinds above 4 run the default job.
        switch (kind) {
            case 0:
        ((NewsListFragment) this.target).openNews((News) this.payload);
        return;
            case 1: {
    CrashReporter reporter = (CrashReporter) this.target;
    Exception exception = (Exception) this.payload;
    CrashController controller = reporter.controller;
    // The thread recorded is the one running this job, not necessarily the one that threw.
    Thread thread = Thread.currentThread();
    controller.getClass();
    long timestamp = System.currentTimeMillis();
    CrashHandler handler = controller.uncaughtHandler;
    // Skip while an uncaught exception is being handled
    if (handler == null || !handler.handlingException.get()) {
        // Whole seconds are recorded; for example 12345 ms gives 12.
        long seconds = timestamp / 1000L;
        String sessionId = controller.getCurrentSessionId();
        // Without a current session the exception is dropped rather than recorded.
        if (sessionId != null) {
            controller.reportCoordinator.recordEvent(exception, thread, sessionId, "error", seconds, false);
        }
    }
    return;
            }
            case 2: {
        PlayerService service = (PlayerService) this.target;
        final String url = (String) this.payload;
        PlayerService current = PlayerService.instance;

        // Download and decode the artwork
        byte[] artworkData = service.downloadArtwork(url);
        // A null or empty download ends the job with no main-thread work.
        if (artworkData == null || artworkData.length == 0) {
        return;
        }

        final Bitmap largeIcon = PlayerService.decodeArtwork(artworkData);
        // Data that fails to decode is dropped the same way.
        if (largeIcon == null) {
        return;
        }

        // Only the finished bitmap goes to the main thread; download and decoding stay on the
        // thread running this job.
        MainThreadExecutor.INSTANCE.execute(new PlayerRunnable(service, largeIcon, url, 1));
        return;
            }
            case 3: {
    BrowseController controller = (BrowseController) this.target;
    BrowseSession.Request item = (BrowseSession.Request) this.payload;
    controller.session.dispatch(item, Integer.MIN_VALUE, 9, ListUtils.listOf(new SessionCommand(8)));
    return;
            }
            case 4: {
    FirebaseMessaging messaging = (FirebaseMessaging) this.target;
    TaskCompletionSource completion = (TaskCompletionSource) this.payload;
    com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
    messaging.getClass();
    // Any Exception from the token deletion completes the task with that exception instead of
    // propagating.
    try {
        InstanceIdProvider instanceId = messaging.b;
        AppIdentity.getSenderId(messaging.a);
        instanceId.deleteToken();
        // Success is signalled with a null result.
        completion.setResult(null);
    } catch (Exception e) {
        completion.setException(e);
    }
    return;
            }
            default: {
WorkRunner runner = (WorkRunner) this.target;
Future future = (CallbackFuture) this.payload;
// The callback future is cancelled, with interruption, only when the runner's result future was
// cancelled.
if (runner.resultFuture.value instanceof BaseFuture.Cancelled) {
    future.cancel(true);
}
            }
        }
    }
}
