/*
 * Confirms a time picker by building a UTC timestamp from the date in timeMillis plus the picked
 * hour and minute, then writes the text into owner.startField or owner.endField as toStart
 * selects, skipping a null field.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** "Set" button of the time picker. Combines the picked date and time into a
 *  {@code yyyy-MM-dd HH:mm:00} string and writes it into the start or end
 *  field of the owning fragment. */
public final class DateSetClickListener implements View.OnClickListener {

    public final AddEventFragment owner;
    /**
     * The date picked earlier, in epoch milliseconds; it is unboxed in onClick, so it must not be
     * null.
     */
    public final Long timeMillis;
    public final MaterialTimePicker timePicker;
    public final boolean toStart;

    public DateSetClickListener(AddEventFragment owner, Long timeMillis,
                                MaterialTimePicker timePicker,
                                boolean toStart) {
        this.owner = owner;
        this.timeMillis = timeMillis;
        this.timePicker = timePicker;
        this.toStart = toStart;
    }

    @Override
    public void onClick(View view) {
                // The fields are set in UTC, so a date value at UTC midnight keeps its day; in a
                // zone behind UTC the same instant would read as the previous day.
                java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
                calendar.setTimeInMillis(timeMillis);
                // The % 24 keeps the value passed to HOUR_OF_DAY within 0 to 23.
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour() % 24);
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
                calendar.set(Calendar.SECOND, 0);

                // %1$tF gives yyyy-MM-dd and Locale.ROOT keeps ASCII digits; the seconds are a
                // literal 00, so picking 9:05 yields a text ending in "09:05:00".
                String formatted = String.format(Locale.ROOT, "%1$tF %1$tH:%1$tM:00", calendar);

        if (toStart) {
            calendar.getTimeInMillis();
            if (owner.startField != null) owner.startField.setText(formatted);
        } else {
            calendar.getTimeInMillis();
            if (owner.endField != null) owner.endField.setText(formatted);
        }
    }
}
