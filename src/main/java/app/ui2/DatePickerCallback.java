/*
 * Builds a time picker preset to 12:00 and passes the picked date, the picker and the start flag
 * to DateSetClickListener, which acts on the chosen time.
 */
package app.ui2;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;

/**
 * After a date is picked, opens a time picker for the event start when forStart is set, or for the
 * end.
 */
public final class DatePickerCallback implements MaterialPickerOnPositiveButtonClickListener {
    public final AddEventFragment fragment;
    public final boolean forStart;

    public DatePickerCallback(AddEventFragment addEventFragment, boolean z) {
        this.fragment = addEventFragment;
        this.forStart = z;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        // MaterialDatePicker reports a single picked date as UTC milliseconds in a Long.
        Long l = (Long) obj;
        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        // 1 is TimeFormat.CLOCK_24H.
        builder.setTimeFormat(1);
        builder.setHour(12);
        builder.setMinute(0);
        MaterialTimePicker timePicker = builder.build();
        AddEventFragment addEventFragment = this.fragment;
        DateSetClickListener dateSetClickListener = new DateSetClickListener(addEventFragment, l, timePicker, this.forStart);
        timePicker.addOnPositiveButtonClickListener(dateSetClickListener);
        // The picker is shown only while the fragment is added, since getParentFragmentManager
        // throws otherwise.
        if (addEventFragment.isAdded()) {
            timePicker.show(addEventFragment.getParentFragmentManager(), "time_picker");
        }
    }
}
