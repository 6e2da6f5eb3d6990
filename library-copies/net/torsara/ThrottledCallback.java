/*
 * Completes the caller's task source once the transport reports the outcome of a scheduled event.
 * A failure is passed on as the task's exception. On success, if the request was sent within two
 * seconds of the throttler's creation, it first starts a background thread and blocks on a latch
 * before setting the request as the result.
 */
package net.torsara;

import app.ui.BackgroundTaskRunnable;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import reporting.BackgroundExecutors;
import reporting.SessionRequest;

import transport.SendCallback;

public final class ThrottledCallback implements SendCallback {
    public final RequestThrottler limiter;
    public final TaskCompletionSource taskSource;
    public final boolean shouldWait;
    public final SessionRequest request;

    public ThrottledCallback(RequestThrottler limiter, TaskCompletionSource taskSource, boolean shouldWait, SessionRequest request) {
        this.limiter = limiter;
        this.taskSource = taskSource;
        this.shouldWait = shouldWait;
        this.request = request;
    }

    @Override
    public final void onComplete(Exception exception) {
        TaskCompletionSource source = this.taskSource;
        if (exception != null) {
            // trySetException and trySetResult return false rather than throw when the task is
            // already complete, so a repeated completion has no effect.
            source.trySetException(exception);
            return;
        }
        if (this.shouldWait) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new BackgroundTaskRunnable(7, this.limiter, latch)).start();
            TimeUnit unit = TimeUnit.SECONDS;
            ExecutorService executor = BackgroundExecutors.executor;
            boolean interrupted = false;
            // Waits up to two seconds for the task, restoring the interrupt status afterwards.
            try {
                long timeout = unit.toNanos(2L);
                long deadline = System.nanoTime() + timeout;
                while (true) {
                    try {
                        // Breaks once await returns, whether the latch reached zero or the time
                        // ran out, so the result is set even if the background task is unfinished.
                        // An interrupt retries with only the remaining time.
                        latch.await(timeout, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                        timeout = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        source.trySetResult(this.request);
    }
}
