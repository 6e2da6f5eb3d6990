/*
 * Chains two time pickers for quiet hours. When the start time is set, it is turned into minutes
 * since midnight, and a second picker opens for the end time, preset from endMinutes.
 * QuietHoursTimeListener then receives the end time, the start value and the button.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.google.android.material.button.MaterialButton;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.slywebradio.R;

public final class QuietHoursEndListener implements TimePickerDialog.OnTimeSetListener {
    public final FragmentNotifications fragment;
    public final Context context;
    public final MaterialButton button;
    public final int endMinutes;
    public final boolean is24HourView;

    public QuietHoursEndListener(FragmentNotifications fragmentNotifications, Context context, MaterialButton materialButton, int endMinutes, boolean is24HourView) {
        this.fragment = fragmentNotifications;
        this.context = context;
        this.button = materialButton;
        this.endMinutes = endMinutes;
        this.is24HourView = is24HourView;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        FragmentNotifications fragmentNotifications = this.fragment;
        MaterialButton materialButton = this.button;
        // Start is stored as minutes since midnight. Example: 22:30 gives 30 + 22*60 = 1350.
        QuietHoursTimeListener quietHoursTimeListener = new QuietHoursTimeListener(fragmentNotifications, minute + (hourOfDay * 60), materialButton);
        int endMinutes = this.endMinutes;
        // endMinutes is split back into an hour and a minute. Example: 420 gives 420/60 = 7 and
        // 420%60 = 0, so the picker opens at 07:00.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.context, quietHoursTimeListener, endMinutes / 60, endMinutes % 60, this.is24HourView);
        timePickerDialog.setTitle(R.string.quiet_hours_pick_end);
        timePickerDialog.show();
    }
}
