package app.core2;

/** Updates {@link SessionTracker} and reposts itself every minute. */
public final class PeriodicRefresher implements Runnable {

    public PeriodicRefresher() {
    }

    @Override
    public void run() {
        SessionTracker.updateElapsedTime();
        // Reposting from inside run keeps the one-minute cycle going until it is removed from the
        // handler.
        SessionTracker.handler.postDelayed(this, 60_000L);
    }
}
