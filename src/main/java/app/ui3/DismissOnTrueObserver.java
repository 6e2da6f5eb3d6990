package app.ui3;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.lifecycle.Observer;

/**
 * Watches a Boolean connected state. On true, it closes the sheet if it is showing, then runs the
 * callback once for that dismissal.
 */
public final class DismissOnTrueObserver implements Observer {

    private final BottomSheetDialog sheet;
    private final Runnable onDismissed;

    public DismissOnTrueObserver(BottomSheetDialog dialog, Runnable onDismissed) {
        this.sheet = dialog;
        this.onDismissed = onDismissed;
    }

    @Override
    public void onChanged(Object o) {

        // Unboxing throws on a null value, so only non-null Booleans may be posted.
        final boolean isConnected = (Boolean) o;
        if (isConnected) {

            final BottomSheetDialog dialog = this.sheet;
            // Once the sheet is no longer showing, later true values neither dismiss it nor run
            // the callback again.
            if (dialog.isShowing()) {
                dialog.dismiss();
                final Runnable cb = this.onDismissed;
                if (cb != null) cb.run();
            }
        }
    }
}
