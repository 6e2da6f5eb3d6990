/*
 * Runs commands given to enqueue one after another on the wrapped executor by chaining each onto
 * the previous task. execute bypasses that chain and hands the command straight to the executor,
 * with no ordering.
 */
package tasks.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.ui2.ActionHandler2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {

    public final ExecutorService delegate;
    public final Object lock = new Object();
    public Task<?> tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService executor) {
        this.delegate = executor;
    }

    public final Task<Void> enqueue(Runnable command) {
        synchronized (lock) {
            // Each new step starts only after the current tail completes; the lock stops two
            // callers from chaining onto the same tail.
            Task<Void> next = tail.continueWithTask(delegate, new ActionHandler2(command, 8));
            tail = next;
            return next;
        }
    }

    @Override
    public final void execute(Runnable command) {
        delegate.execute(command);
    }
}
