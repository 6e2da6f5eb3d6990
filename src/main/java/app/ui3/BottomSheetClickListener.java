/*
 * Handles taps on entries of a main-activity bottom sheet, with the action picked by the type
 * given at construction. Each branch dismisses the sheet first. Type 0 then hands the tap to the
 * activity's song request handler. Any other type opens the moderation history sheet through the
 * activity's fragment manager.
 */
package app.ui3;

import android.view.View;

import com.talnodor.slyradiotv.MainActivity;

import app.ui2.ModerationHistorySheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import okhttp3.OkHttpClient;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public BottomSheetClickListener(MainActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        MainActivity activity = this.activity;
        switch (type) {
            case 0: {
                final OkHttpClient httpClient = MainActivity.httpClient;
                activity.getClass();
                bottomSheetDialog.dismiss();
                activity.onSongRequestClick(view);
                break;
            }
            default: {
                final OkHttpClient httpClient2 = MainActivity.httpClient;
                bottomSheetDialog.dismiss();
                final ModerationHistorySheet bottomSheet = new ModerationHistorySheet();
                // The tag "moderation_history" lets the fragment manager find this sheet by name
                // later.
                bottomSheet.show(activity.getSupportFragmentManager(), "moderation_history");
                break;
            }
        }
    }
}
