/*
 * Runs the main activity's search when the keyboard's search, done or go action fires on a text
 * field.
 */
package app.ui3;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talnodor.slyradiotv.MainActivity;

public final class SearchEditorAction implements TextView.OnEditorActionListener {

    public final MainActivity activity;

    public SearchEditorAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the system's default handling still applies; true marks
        // the action as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        activity.performSearch();
        return true;
    }
}
