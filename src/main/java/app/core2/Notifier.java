package app.core2;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Messages shown to the user over the current screen. Errors and warnings stay up longer than
 * plain and information messages. A null context or message shows nothing.
 */
public final class Notifier {

    /**
     * When each error report was last sent to the server, by key; a report whose key was sent less
     * than timeoutMillis ago is not sent again (BaseActivity.showNavigationError).
     */
    public static final HashMap<String, Long> shownMessages = new HashMap<>();

    /** One minute between two server reports of the same error. */
    public static final long timeoutMillis = 60_000L;

    public static void show(Context context, String message) {
        display(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        display(context, message, Toast.LENGTH_SHORT);
    }

    public static void showInfo(Context context, String message) {
        display(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, String message) {
        display(context, message, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String message) {
        display(context, message, Toast.LENGTH_LONG);
    }

    private static void display(Context context, String message, int duration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
