/*
 * On tap, closes the sheet and, if the sheet has a host, schedules sleep at the absolute endTime
 * fixed at construction. It then sets isLoadingStations on the host's target.
 */
package app.ui3;

import android.view.View;

import com.talnodor.slyradiotv.MainActivity;

import app.core.CallbackHandler;

public final class SleepTimerEndListener implements View.OnClickListener {
    public final SleepTimerSheet sheet;
    public final long endTime;

    public SleepTimerEndListener(SleepTimerSheet sheet, long endTime) {
        this.sheet = sheet;
        this.endTime = endTime;
    }

    @Override
    public final void onClick(View view) {
        SleepTimerSheet bottomSheet = this.sheet;
        bottomSheet.dismiss();
        CallbackHandler host = bottomSheet.sleepTimerSheetHost;
        // Without a host, the tap only closes the sheet.
        if (host == null) {
            return;
        }
        host.scheduleSleep(this.endTime);
        ((MainActivity) host.target).isLoadingStations = true;
    }
}
