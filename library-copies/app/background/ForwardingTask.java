/*
 * When run, passes the code and argument captured at construction to a on the callback's b field.
 */
package app.background;

public final class ForwardingTask implements Runnable {
    public final androidx.profileinstaller.b_2 callback;
    public final int code;
    public final Object argument;

    public ForwardingTask(androidx.profileinstaller.b_2 callback, int code, Object argument) {
        this.callback = callback;
        this.code = code;
        this.argument = argument;
    }

    @Override
    public final void run() {
        callback.b.a(code, argument);
    }
}
