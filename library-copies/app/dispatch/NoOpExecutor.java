package app.dispatch;

import java.util.concurrent.Executor;

/**
 * No-operation Executor.
 *
 * <p>Ignores all submitted tasks.
 */
public final class NoOpExecutor implements Executor {

    /**
     * The command is never run and the caller gets no error.
     */
    @Override
    public void execute(Runnable command) {
        // intentionally empty
    }
}
