/*
 * Paces outgoing session requests. send wraps a request's event as a highest-priority QueuedEvent,
 * schedules it on the transport, and attaches a ThrottledCallback that later completes the
 * caller's task source. ThrottledSendTask sends one request and then sleeps for a delay that grows
 * with the level from refreshLevel. That level stays between 0 and 100 and reacts to whether the
 * one-thread executor's bounded queue is full.
 */
package net.torsara;

import android.os.SystemClock;

import app.ui2.CallbackRouter;

import com.google.android.gms.tasks.TaskCompletionSource;

import dispatch.EventTransport;

import events.LogEvent;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import reporting.SessionRequest;

import settings.RateLimitConfig;

import transport.EventChannel;
import transport.EventPriority;
import transport.QueuedEvent;

public final class RequestThrottler {
    public final double ratePerMinute;
    public final double growthBase;
    public final long intervalMillis;
    public final EventChannel<LogEvent> transport;
    public final CallbackRouter stats;
    public final long startTimeMs;
    public final int capacity;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public int currentLevel;
    public long lastUpdateMs;

    public RequestThrottler(EventChannel<LogEvent> transport, RateLimitConfig config, CallbackRouter stats) {
        double rate = config.ratePerMinute;
        double growth = config.growthBase;
        long interval = config.intervalSeconds * 1000L;
        this.ratePerMinute = rate;
        this.growthBase = growth;
        this.intervalMillis = interval;
        this.transport = transport;
        this.stats = stats;
        this.startTimeMs = SystemClock.elapsedRealtime();
        // ratePerMinute is truncated to size the queue, so it must be at least 1: a rate of 0.5
        // gives capacity 0, and ArrayBlockingQueue then throws IllegalArgumentException.
        this.capacity = (int) this.ratePerMinute;
        this.queue = new ArrayBlockingQueue(this.capacity);
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
        this.currentLevel = 0;
        this.lastUpdateMs = 0L;
    }

    // Raises the level while the queue is full and lowers it otherwise, by the elapsed intervals.
    public final int refreshLevel() {
        // The first call starts the clock, so it sees zero elapsed intervals and returns the
        // current level unchanged.
        if (this.lastUpdateMs == 0L) {
            this.lastUpdateMs = System.currentTimeMillis();
        }

        // Counts whole intervals since the last level change, and intervalMillis must be nonzero
        // or this long division throws ArithmeticException. Example: 150000 ms elapsed with a
        // 60000 ms interval gives 2, so level 3 becomes 5 under a full queue and 1 otherwise.
        int elapsedIntervals = (int)((System.currentTimeMillis() - this.lastUpdateMs) / this.intervalMillis);
        int newLevel;
        if (this.queue.size() == this.capacity) {
            newLevel = Math.min(100, this.currentLevel + elapsedIntervals);
        } else {
            newLevel = Math.max(0, this.currentLevel - elapsedIntervals);
        }

        int level = newLevel;
        // The timestamp moves only when the level changes. While the level is pinned at 0 with a
        // free queue, elapsed time keeps building, so when the queue next fills the level can jump
        // by many steps at once.
        if (this.currentLevel != newLevel) {
            this.currentLevel = newLevel;
            this.lastUpdateMs = System.currentTimeMillis();
        }

        return level;
    }

    public final void send(SessionRequest request, TaskCompletionSource<SessionRequest> source) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Shortly after creation the callback waits for a background task before completing.
        boolean shouldWait = elapsedRealtime - this.startTimeMs < 2000L;
        LogEvent event = request.getEvent();
        QueuedEvent<LogEvent> transportEvent = new QueuedEvent<>(null, event, EventPriority.HIGHEST, null);
        ThrottledCallback callback = new ThrottledCallback(this, source, shouldWait, request);
        ((EventTransport)this.transport).schedule(transportEvent, callback);
    }

    public final class ThrottledSendTask implements Runnable {
        public final SessionRequest request;
        public final TaskCompletionSource<SessionRequest> taskSource;

        public ThrottledSendTask(SessionRequest request, TaskCompletionSource taskSource) {
            this.request = request;
            this.taskSource = taskSource;
        }

        @Override
        public final void run() {
            // Calls the outer send, which only schedules the event; ThrottledCallback completes
            // the task source later.
            send(this.request, this.taskSource);
            ((AtomicInteger)RequestThrottler.this.stats.source).set(0);
            // Delay grows exponentially with the level, capped at one hour.
            double interval = 60000.0 / RequestThrottler.this.ratePerMinute;
            double delay = RequestThrottler.this.growthBase;
            // Example: ratePerMinute 10 gives a 6000 ms base interval, and growthBase 2 at level 3
            // gives 2^3 × 6000 = 48000 ms. Level 0 always gives exactly the base interval.
            delay = Math.pow(delay, RequestThrottler.this.refreshLevel());
            delay *= interval;
            delay = Math.min(3.6E6, delay);
            Locale locale = Locale.US;
            Object[] format = new Object[] { delay / 1000 };
            String.format(locale, "%.2f", format);
            long sleepMs = (long)delay;

            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
            }
        }
    }
}
