package core;

/**
 * Time gate for repeated taps: an action passes only once the given interval has elapsed since the
 * last accepted one. Times come from one monotonic clock (SystemClock.elapsedRealtime).
 */
public final class ThrottleGate {

    private ThrottleGate() {
    }

    /**
     * True when at least intervalMs separate now from lastAccepted. A last time of 0 (nothing
     * accepted yet) always passes.
     */
    public static boolean isIntervalElapsed(long now, long lastAccepted, long intervalMs) {
        return lastAccepted <= 0L || now - lastAccepted >= intervalMs;
    }
}
