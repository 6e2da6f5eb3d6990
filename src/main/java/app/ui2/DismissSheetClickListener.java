/*
 * Click listener that dismisses the bottom sheet it was given. The action code selects a branch,
 * but both branches end by dismissing the dialog.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.slyradiotv.MainActivity;

import java.time.format.DateTimeFormatter;

import okhttp3.OkHttpClient;

public final class DismissSheetClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final int action;

    public DismissSheetClickListener(BottomSheetDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The visible outcome does not depend on action: each case just closes the sheet and
        // returns.
        switch (this.action) {
            case 0: {
                DateTimeFormatter formatter = FragmentAgendaDetails.SQL_DATE_TIME_FORMAT;
                this.dialog.dismiss();
                return;
            }
            default: {
                OkHttpClient client = MainActivity.httpClient;
                this.dialog.dismiss();
                return;
            }
        }
    }
}
