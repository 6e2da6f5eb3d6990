/*
 * Process-wide executors shared by the chat code: a fixed pool of two background threads for
 * blocking work, and a Handler that runs posted tasks on the main thread.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
    public static final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
