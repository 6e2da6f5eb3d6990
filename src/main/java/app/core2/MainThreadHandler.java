/*
 * Handler bound to the main looper, so posted runnables run on the UI thread.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
