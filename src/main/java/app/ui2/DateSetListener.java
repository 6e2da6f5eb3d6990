/*
 * Takes a picked date, stores it on the ProgTVFragment as epoch millis and reloads that day's
 * programs.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talnodor.fragment.ProgTVFragment;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ProgTVFragment fragment;

    public DateSetListener(ProgTVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        ProgTVFragment f = this.fragment;
        Calendar calendar = Calendar.getInstance();
        // month is zero-based as the picker gives it. set() keeps the current time of day, so the
        // millis carry the present hour and minute, not midnight.
        calendar.set(year, month, day);
        f.updateDateText(calendar.getTimeInMillis());
        f.loadPrograms();
    }
}
