/*
 * Show listener for a BottomSheetDialog that finds the sheet view once the dialog is shown. It
 * sets the sheet to state 3 (STATE_EXPANDED) and skips the collapsed state, so a drag down hides
 * it instead of leaving it half open. The dialog passed in must be a BottomSheetDialog, or the
 * cast fails.
 */
package app.ui3;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import okhttp3.OkHttpClient;

public final class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        OkHttpClient okHttpClient = MainActivity.httpClient;
        View bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(3);
            behavior.setSkipCollapsed(true);
        }
    }
}
