// Library cases cut from src/main/java/app/util/CoroutineUtils.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.os.SystemClock;

import coroutinecontext.ScrollingMapper;

import coroutines.CompletionHandler;
import coroutines.CompletionNode;
import coroutines.DisposableHandle;
import coroutines.InvokeAdapter;
import coroutines.Job;
import coroutines.JobSupport;

import java.util.concurrent.ConcurrentHashMap;

import support.ListenerOwner;

    /**
     * Does nothing when the context holds no Job or its Job is still active; otherwise it throws
     * that Job's cancellation exception.
     */
    public static void ensureActive(ScrollingMapper context) {
        final Job job = context.get(Job.Key.INSTANCE);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * Flag bit 1 forces onCancelling to false and bit 2 sets invokeImmediately. For flags 3 both
     * apply, so onCancelling is false and invokeImmediately is true whatever the caller passed.
     */
    public static DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, CompletionNode handler, int flags) {
        boolean invokeImmediately = false;
        if ((flags & 1) != 0) {
            onCancelling = false;
        }
        if ((flags & 2) != 0) {
            invokeImmediately = true;
        }
        // A JobSupport takes the handler node directly; any other Job gets the handler wrapped in
        // an InvokeAdapter.
        if (job instanceof JobSupport) {
            return ((JobSupport) job).invokeOnCompletionInternal(onCancelling, invokeImmediately, handler);
        }
        return job.invokeOnCompletion(onCancelling, invokeImmediately, new InvokeAdapter(1, handler, CompletionHandler.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0));
    }


    /**
     * Returns a fresh concurrent map per call, unlike the sorted map built in the app utilities.
     */
    @Override
    public final Object create() {
        return new ConcurrentHashMap();
    }

    /**
     * Milliseconds since boot, which keep counting through sleep and do not jump when the wall
     * clock is changed.
     */
    @Override
    public final long now() {
        return SystemClock.elapsedRealtime();
    }
