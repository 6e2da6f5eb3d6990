package app.ui2;

import android.view.View;

import com.talnodor.fragment.FragmentAlarm;

/**
 * Listener appliqué au bouton "OK" du TimePicker MaterialTimePicker.
 * Mémorise les heures et minutes dans les préférences de l'alarme spécifique,
 * met à jour le libellé d'horloge, et reprogramme l'alarme de réveil si elle est activée.
 */
public final class AlarmTimeSaveListener implements View.OnClickListener {

    public final FragmentAlarm fragment;
    public final int slot;
    public final com.google.android.material.timepicker.MaterialTimePicker timePicker;
    public final FragmentAlarm.AlarmDayViewHolder viewHolder;

    public AlarmTimeSaveListener(
            FragmentAlarm fragment,
            int slot,
            com.google.android.material.timepicker.MaterialTimePicker timePicker,
            FragmentAlarm.AlarmDayViewHolder viewHolder) {
        this.fragment = fragment;
        this.slot = slot;
        this.timePicker = timePicker;
        this.viewHolder = viewHolder;
    }

    /**
     * The hour is taken modulo 24, so a value of 24 is stored, shown and scheduled as 0.
     * Preferences, label and scheduler all get the same hour and minute.
     */
    @Override
    public final void onClick(View v) {
        int h = timePicker.getHour();
        int m = timePicker.getMinute();

        // Keys are per slot: slot 2 writes hour_2 and min_2. apply() persists asynchronously.
        fragment.getPrefs().edit()
                .putInt("hour_" + slot, h)
                .putInt("min_" + slot, m)
                .apply();

        viewHolder.timeText.setText(FragmentAlarm.formatTime(fragment.requireContext(), timePicker.getHour(), timePicker.getMinute()));

        // Only an enabled slot is rescheduled. The next-alarm summary is refreshed in both cases.
        if (fragment.isAlarmEnabled(slot)) {
            FragmentAlarm.scheduleAlarm(fragment.requireContext(), slot, timePicker.getHour(), timePicker.getMinute());
        }
        fragment.updateNextAlarmSummary();
    }
}
