package app.ui2;

import android.text.format.DateFormat;
import android.view.View;

import com.google.android.material.timepicker.f_2;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.slywebradio.R;

/**
 * Opens a time picker for one alarm day. The save listener gets the same index and view holder, so
 * the chosen time lands on that row.
 */
public final class TimePickerClickListener implements View.OnClickListener {
    public final FragmentAlarm.AlarmDayAdapter fragment;
    public final int index;
    public final FragmentAlarm.AlarmDayViewHolder callback;

    public TimePickerClickListener(FragmentAlarm.AlarmDayAdapter adapter, int index, FragmentAlarm.AlarmDayViewHolder callback) {
        super();
        this.fragment = adapter;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {

        FragmentAlarm fragment = this.fragment.fragment;
        int idx = this.index;
        FragmentAlarm.AlarmDayViewHolder callback = this.callback;

        f_2.d_2 builder = new f_2.d_2();
        // 12- or 24-hour mode follows the device setting.
        builder.b(DateFormat.is24HourFormat(fragment.X()) ? 1 : 0);
        int alarmHour = fragment.getAlarmHour(idx);
        // Hours are in 0 to 23 form: 14 gives 1 (PM) and 9 gives 0.
        int isPm = (alarmHour >= 12) ? 1 : 0;
        builder.a.r = isPm;
        builder.a.d = alarmHour;
        int alarmMinute = fragment.getAlarmMinute(idx);
        builder.a.g(alarmMinute);
        String title = fragment.u(R.string.regler_le_reveil, fragment.getDayName(idx));
        builder.d = title;
        f_2 picker = builder.a();
        AlarmTimeSaveListener listener = new AlarmTimeSaveListener(fragment, idx, picker, callback);
        picker.B0.add(listener);
        picker.i0(fragment.k(), "TIME_PICKER");
    }
}
