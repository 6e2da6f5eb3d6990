/*
 * Combines two tasks into one that takes whichever success or failure arrives first. The returned
 * task is cancelled only when both inputs are cancelled, since both share one handler, flag and
 * cancellation source.
 */
package tasks.util;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import measurement.DirectExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRace {
    public static final DirectExecutor executor = new DirectExecutor();

    public static <T> Task<T> race(Task<T> task1, Task<T> task2) {
        CancellationTokenSource cts = new CancellationTokenSource();
        // Tying the completion source to this token is what lets cancelling the token cancel the
        // returned task.
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>(cts.getToken());
        AtomicBoolean isFirst = new AtomicBoolean(false);
        TaskCombinerContinuation handler = new TaskCombinerContinuation(tcs, isFirst, cts);
        task1.continueWithTask(executor, handler);
        task2.continueWithTask(executor, handler);
        return tcs.getTask();
    }
}
