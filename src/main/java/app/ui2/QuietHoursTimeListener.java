/*
 * Handles the end time picked for quiet hours in a TimePickerDialog. The start minutes given at
 * construction and the picked end are saved together. The button label is then rebuilt from the
 * stored values.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.google.android.material.button.MaterialButton;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.slywebradio.R;

import java.util.Locale;

public final class QuietHoursTimeListener implements TimePickerDialog.OnTimeSetListener {

    public final FragmentNotifications fragment;
    public final int minutes;    public final MaterialButton button;

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Both bounds are stored as minutes since midnight; picking 7:30 stores an end of 7 * 60 +
        // 30 = 450.
        fragment.prefsStore.preferences.edit().putInt("quiet_hours_start_min", minutes).putInt("quiet_hours_end_min", hourOfDay * 60 + minute).apply();
        // Format affiché en HH:MM
        int s = fragment.prefsStore.preferences.getInt("quiet_hours_start_min", 1320);
        int e = fragment.prefsStore.preferences.getInt("quiet_hours_end_min", 480);
        // The defaults apply only if a key is missing; 1320 would show as 22:00 and 480 as 08:00.
        String startStr = String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
        String endStr = String.format(Locale.ROOT, "%02d:%02d", e / 60, e % 60);
        button.setText(fragment.getString(R.string.quiet_hours_range, startStr,
                endStr));
    }

    public QuietHoursTimeListener(FragmentNotifications fragmentNotifications, int startMinutes, MaterialButton materialButton) {
        this.fragment = fragmentNotifications;
        this.minutes = startMinutes;
        this.button = materialButton;
    }
}
