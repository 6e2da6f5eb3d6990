package app.core2;

/**
 * Times of the sleep timer. snoozeMinutes are the quick durations the sleep sheet offers, one per
 * quick button. computeAdjustedTime gives the wall-clock time at which the current episode ends,
 * from its position and duration; with no known duration, or a position past it, it gives -1, a
 * time that is never in the future, so no end-of-episode timer is offered or set.
 */
public final class DelayCalculator {

    public static final int[] snoozeMinutes = {15, 30, 45, 60};

    public static long computeAdjustedTime(long nowMillis, long positionMs, long durationMs) {
        if (durationMs <= 0 || positionMs < 0 || positionMs >= durationMs) return -1L;
        return nowMillis + (durationMs - positionMs);
    }
}
