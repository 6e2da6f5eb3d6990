// Library cases cut from src/main/java/app/ui2/RunnableDispatcher.java (not built): firebase-crashlytics
// logException runnable (case 1), a media3-session dispatch (case 3), firebase-messaging deleteToken
// (case 4) and androidx.work WorkerWrapper cancel propagation (default), merged by R8 with the app's
// runnables. The switch's default is now the artwork job (case 2).
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import app.chat2.BrowseController;
import app.chat2.BrowseSession;
import app.chat2.ListUtils;
import app.concurrent.BaseFuture;
import app.crash.CrashController;
import app.crash.CrashHandler;
import app.crash.CrashReporter;
import app.futures.CallbackFuture;
import app.identity.AppIdentity;
import app.iid.InstanceIdProvider;
import app.media.SessionCommand;
import app.work.WorkRunner;

import java.util.concurrent.Future;

            case 1: {
    // Kind 1 requires a CrashReporter in target and an Exception in payload. The event is recorded
    // against the thread that runs this case.
    CrashReporter reporter = (CrashReporter) this.target;
    Exception exception = (Exception) this.payload;
    CrashController controller = reporter.controller;
    Thread thread = Thread.currentThread();
    controller.getClass();
    long timestamp = System.currentTimeMillis();
    CrashHandler handler = controller.uncaughtHandler;
    // Skip while an uncaught exception is being handled
    if (handler == null || !handler.handlingException.get()) {
        // Milliseconds become whole seconds by integer division, for example 12345 ms gives 12.
        long seconds = timestamp / 1000L;
        // Without a current session id, the exception is dropped and not recorded.
        String sessionId = controller.getCurrentSessionId();
        if (sessionId != null) {
            controller.reportCoordinator.recordEvent(exception, thread, sessionId, "error", seconds, false);
        }
    }
    return;
            }
            case 3: {
    // Kind 3 requires a BrowseController in target and a BrowseSession.Request in payload, which
    // is dispatched through the controller's session.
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
    // Any exception from the sender-id lookup or the token deletion fails the completion instead
    // of propagating. So the completion is always settled exactly once.
    try {
        InstanceIdProvider instanceId = messaging.b;
        AppIdentity.getSenderId(messaging.a);
        instanceId.deleteToken();
        completion.setResult(null);
    } catch (Exception e) {
        completion.setException(e);
    }
    return;
            }
            default: {
// The default branch requires a WorkRunner in target and a CallbackFuture in payload.
WorkRunner runner = (WorkRunner) this.target;
Future future = (CallbackFuture) this.payload;
// Only a cancelled result future cancels the payload future, with interruption allowed. Any other
// state leaves the payload future running.
if (runner.resultFuture.value instanceof BaseFuture.Cancelled) {
    future.cancel(true);
}
            }
