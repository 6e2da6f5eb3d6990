/*
 * Click handler for buttons in a MainActivity bottom sheet, where one class serves three actions
 * picked by index. Index 0 opens history, 1 opens the admin-requests screen, and any other value
 * opens the sleep timer. The history and sleep-timer actions dismiss the sheet first and go on
 * only when requireLogin returns true.
 */
package app.ui3;

import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.core.CallbackHandler;
import okhttp3.OkHttpClient;

public final class SheetClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;
    public final BottomSheetDialog sheet;

    public SheetClickListener(MainActivity activity, BottomSheetDialog sheet, int index) {
        this.index = index;
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                OkHttpClient client = MainActivity.httpClient;
                sheet.dismiss();
                if (activity.requireLogin()) {
                    new HistoryBottomSheet().show(activity.getSupportFragmentManager(), "history");
                }
                return;
            }

            case 1: {
                OkHttpClient client = MainActivity.httpClient;
                try {
                    // A navigation failure is caught and logged, so the sheet is still dismissed
                    // afterward.
                    activity.navController.navigate(R.id.fragmentAdminRequests, null, null);
                } catch (Exception e) {
                    Log.e("Nav", "Impossible d'ouvrir fragmentAdminRequests", e);
                }
                sheet.dismiss();
                return;
            }

            default: {
                OkHttpClient client = MainActivity.httpClient;
                sheet.dismiss();
                if (activity.requireLogin()) {
                    // The sheet gets its episode-end source and its host before show is called,
                    // and both are built around the same activity.
                    SleepTimerSheet sleepTimerSheet = new SleepTimerSheet();
                    sleepTimerSheet.episodeEndSource = new PlaybackProgressSupplier(activity);
                    sleepTimerSheet.sleepTimerSheetHost = new CallbackHandler(activity, 4);
                    sleepTimerSheet.show(activity.getSupportFragmentManager(), "sleepTimer");
                }
            }
        }
    }
}
