package app.tasks;

import com.talnodor.slyradiotv.SplashActivity;

/**
 * Step posted to the main thread once a background load is done. Kind 3, the only one callers
 * pass, is the splash's "config ready" step: the getSettings fetch posts it after the settings
 * are saved and the stations built from them. A target of another type throws
 * ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SplashActivity splash = (SplashActivity) this.target;
        // The settings carried both the remote config and the stream list that StationFactory
        // was just built from, so both flags are ready. navigateWhenReady still waits out the
        // minimum display time, and never passes twice.
        splash.localDataReady = true;
        splash.configReady = true;
        splash.navigateWhenReady();
    }
}
