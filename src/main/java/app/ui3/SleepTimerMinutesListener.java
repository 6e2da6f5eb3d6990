/*
 * On tap, closes the sleep timer sheet and, if the sheet has a host, schedules sleep a fixed
 * number of minutes after the moment of the tap.
 */
package app.ui3;

import android.view.View;

import app.core.CallbackHandler;

public final class SleepTimerMinutesListener implements View.OnClickListener {
    public final SleepTimerSheet sheet;
    public final int minutes;

    public SleepTimerMinutesListener(SleepTimerSheet sheet, int minutes) {
        this.sheet = sheet;
        this.minutes = minutes;
    }

    @Override
    public final void onClick(View view) {
        SleepTimerSheet bottomSheet = this.sheet;
        bottomSheet.dismiss();
        CallbackHandler host = bottomSheet.sleepTimerSheetHost;
        if (host == null) {
            return;
        }
        // Minutes below 1 are raised to 1; for example, 30 gives now plus 1,800,000 ms.
        long currentTimeMillis = System.currentTimeMillis() + ((long) Math.max(1, this.minutes)) * 60000;
        host.scheduleSleep(currentTimeMillis);
    }
}
