package logging;

import android.util.Log;

/**
 * The app's log lines. Messages without a tag of their own are logged under "SlyRadio".
 */
public final class AppLogger {
    public static final String TAG = "SlyRadio";

    private AppLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
