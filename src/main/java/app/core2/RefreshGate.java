package app.core2;

/**
 * Keeps at most one now-playing request in flight: a refresh asked for while one runs is only
 * marked pending, and failures in a row raise the backoff that stretches the polling delay.
 * Callers lock on the gate while they read or decide.
 */
public final class RefreshGate {
    public enum Decision { OFFLINE, ALREADY_RUNNING, GO }

    public boolean running;
    public boolean pending;
    public int backoff;

    /**
     * Ends the request in flight. Success clears the backoff, a failure adds one step. Returns
     * whether a refresh was asked for meanwhile, and clears that mark.
     */
    public synchronized boolean finish(boolean success) {
        running = false;
        backoff = success ? 0 : backoff + 1;
        boolean again = pending;
        pending = false;
        return again;
    }
}
