/*
 * Two static helpers with no shared state: joining five strings, and showing a snackbar.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class MiscUtils {

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder.toString();
    }

    public static void showSnackbar(int textRes, int duration, View view, View anchor) {
        // The text comes from view's resources, but the snackbar is attached to anchor, so the two
        // views can differ.
        Snackbar.make(anchor, view.getResources().getText(textRes), duration).show();
    }

}
