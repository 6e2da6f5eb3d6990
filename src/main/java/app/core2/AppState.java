package app.core2;

/**
 * How many of the app's activities are started (visible), kept by the application's activity
 * lifecycle callbacks; the now-playing poll runs faster while it is above 0.
 */
public final class AppState {
    public static volatile int visibleCount;
}
