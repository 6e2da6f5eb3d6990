/*
 * Opens a MaterialTimePicker for one alarm day when clicked. The picker starts at that day's
 * stored hour and minute and is titled with the day name. On the positive button it passes the
 * chosen time, together with the day index and view holder, to an AlarmTimeSaveListener.
 */
package app.ui2;

import android.text.format.DateFormat;
import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.slywebradio.R;

public final class TimePickerClickListener implements View.OnClickListener {
    /**
     * Holds the adapter, not a fragment; onClick reaches the fragment through the adapter's own
     * field.
     */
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

        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        // The clock style follows the device's 24-hour setting.
        builder.setTimeFormat(DateFormat.is24HourFormat(fragment.requireContext()) ? 1 : 0);
        int alarmHour = fragment.getAlarmHour(idx);
        int isPm = (alarmHour >= 12) ? 1 : 0;
        builder.setHour(alarmHour);
        int alarmMinute = fragment.getAlarmMinute(idx);
        builder.setMinute(alarmMinute);
        String title = fragment.getString(R.string.regler_le_reveil, fragment.getDayName(idx));
        builder.setTitleText(title);
        MaterialTimePicker picker = builder.build();
        // The listener is given the picker itself so it can read the selected hour and minute
        // after confirmation.
        AlarmTimeSaveListener listener = new AlarmTimeSaveListener(fragment, idx, picker, callback);
        picker.addOnPositiveButtonClickListener(listener);
        // The child fragment manager ties the picker's lifetime to this fragment.
        picker.show(fragment.getChildFragmentManager(), "TIME_PICKER");
    }
}
