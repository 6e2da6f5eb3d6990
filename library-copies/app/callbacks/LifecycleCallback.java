/*
 * Declares start and stop notifications, each passed the ScrollHost concerned.
 */
package app.callbacks;

public interface LifecycleCallback<S> {
    void onStart(ScrollHost host);
    void onStop(ScrollHost host);
}
