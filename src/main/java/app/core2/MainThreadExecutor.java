/*
 * Executor that hands each runnable to one shared MainThreadHandler, posted at once through
 * execute or after a delay through postDelayed.
 */
package app.core2;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    public final MainThreadHandler handler = new MainThreadHandler();

    public final void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
