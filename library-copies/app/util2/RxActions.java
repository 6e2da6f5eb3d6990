/*
 * Shared singleton callbacks: EMPTY_RUNNABLE does nothing when run, EMPTY_ACTION only supplies a
 * readable toString, and ERROR_CONSUMER reports an error that reached a subscriber with no error
 * handler.
 */
package app.util2;

public final class RxActions {
    public static final EmptyRunnable EMPTY_RUNNABLE = new EmptyRunnable();
    public static final EmptyAction EMPTY_ACTION = new EmptyAction();
    public static final ErrorConsumer ERROR_CONSUMER = new ErrorConsumer();

    public static final class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyAction {
        @Override
        public String toString() {
            return "EmptyAction";
        }
    }

    public static final class ErrorConsumer implements ye.a_2 {
        @Override
        public void accept(Object obj) {
            // The cast requires the value to be a Throwable or null. A null error is replaced by a
            // new NullPointerException as the wrapped cause, while the message still appends the
            // original value as "null".
            Throwable error = (Throwable) obj;
            lf.a_2.b(new xe.c_2("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + error, error == null ? new NullPointerException() : error));
        }
    }
}
