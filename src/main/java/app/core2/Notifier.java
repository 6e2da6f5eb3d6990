package app.core2;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages shown to the user over the current screen. Errors and warnings stay up longer than
 * plain and information messages. A null context or message shows nothing.
 */
public final class Notifier {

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
