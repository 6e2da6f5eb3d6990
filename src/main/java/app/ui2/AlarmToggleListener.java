/*
 * Reacts to a per-day alarm switch in the alarm screen. When a day is turned on with API 31 or
 * later, it first checks whether exact alarms may be scheduled. If they may not, it shows a bottom
 * sheet with settings and cancel buttons and turns the switch back off. Otherwise it saves the
 * day's state as "enabled_<day>" and either schedules the alarm with the stored hour and minute or
 * cancels its pending broadcast. It then refreshes the next-alarm summary.
 */
package app.ui2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import app.ui.ItemClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.slyradiotv.AlarmReceiver;
import com.talnodor.slywebradio.R;

public final class AlarmToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentAlarm.AlarmDayAdapter holder;
    public final int day;

    public AlarmToggleListener(final FragmentAlarm.AlarmDayAdapter alarmDayAdapter, final int day) {
        this.holder = alarmDayAdapter;
        this.day = day;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final FragmentAlarm fragment = this.holder.fragment;
        // canScheduleExactAlarms exists only from API 31, hence the version gate; switching a day
        // off never needs the check.
        if (isChecked && Build.VERSION.SDK_INT >= 31) {
            final AlarmManager systemService = (AlarmManager) fragment.requireContext().getSystemService("alarm");
            if (systemService != null && !systemService.canScheduleExactAlarms()) {
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(fragment.requireContext());
                final View sheetView = fragment.getLayoutInflater().inflate(R.layout.layout_permission_bottom_sheet, null);
                bottomSheetDialog.setContentView(sheetView);
                sheetView.findViewById(R.id.btn_open_settings).setOnClickListener(new ItemClickListener(5, fragment, bottomSheetDialog));
                sheetView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(bottomSheetDialog, 0));
                bottomSheetDialog.show();
                // Unchecking the switch calls this listener again with isChecked false, which
                // stores the day as disabled and cancels its alarm before the summary refresh.
                compoundButton.setChecked(false);
                return;
            }
        }
        fragment.getPrefs().edit().putBoolean("enabled_" + this.day, isChecked).apply();
        final int day = this.day;
        if (isChecked) {
            FragmentAlarm.scheduleAlarm(fragment.requireContext(), day, fragment.getAlarmHour(day), fragment.getAlarmMinute(day));
        }
        else {
            final Context context = fragment.requireContext();
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            if (alarmManager != null) {
                // Request code is the day plus 7000, so day 3 gives 7003; the cancel only matches
                // if the intent and code equal the ones used when the alarm was scheduled.
                final int requestCode = day + 7000;
                final Intent intent = new Intent(context, AlarmReceiver.class);
                final PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, intent, 603979776);
                // A null result is skipped, so cancel is never called without a broadcast.
                if (broadcast != null) {
                    alarmManager.cancel(broadcast);
                }
            }
        }
        fragment.updateNextAlarmSummary();
    }
}
