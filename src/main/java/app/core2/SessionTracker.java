/*
 * Tracks one app session on the elapsedRealtime clock, with all state held in static fields shared
 * by every call. startSession runs once per session: it creates a random id, records the resume
 * time and posts a PeriodicRefresher to the main thread after 60 seconds. endSession folds the
 * elapsed time into accumulatedMs, marks the tracker stopped, removes the pending task and clears
 * the id.
 */
package app.core2;

import android.content.Context;
import android.os.SystemClock;

import java.util.UUID;

public final class SessionTracker {
    public static final MainThreadHandler handler = new MainThreadHandler();
    private static final int PING_INTERVAL_MS = 60_000;
    private static final int PING_RATE_LIMIT_MS = 360_000;
    public static String sessionId = null;
    public static long accumulatedMs = 0;
    public static long lastResumeTime = -1;
    public static PeriodicRefresher refreshTask;

    /**
     * Time is added only while lastResumeTime is set, and moving it to now means each interval is
     * counted once. The loop then drops whole 360000 ms chunks, so 400000 becomes 40000.
     */
    public static void updateElapsedTime() {
        long cur = SystemClock.elapsedRealtime();
        if (lastResumeTime >= 0) {
            accumulatedMs += cur - lastResumeTime;
            lastResumeTime = cur;
        }
        while (accumulatedMs >= PING_RATE_LIMIT_MS) {
            accumulatedMs -= PING_RATE_LIMIT_MS;
        }
    }

    public static void startSession(Context appContext) {
        // A second start during an active session does nothing, keeping the first id and timer.
        if (sessionId != null) return;
        sessionId = UUID.randomUUID().toString();
        lastResumeTime = SystemClock.elapsedRealtime();
        appContext.getApplicationContext();
        refreshTask = new PeriodicRefresher();
        handler.postDelayed(refreshTask, PING_INTERVAL_MS);
    }

    public static void endSession(Context appContext) {
        if (sessionId == null) return;
        appContext.getApplicationContext();
        updateElapsedTime();
        // -1 marks the tracker as stopped, so later updateElapsedTime calls add no time.
        lastResumeTime = -1;
        if (refreshTask != null) handler.removeCallbacks(refreshTask);
        sessionId = null;
    }
}
