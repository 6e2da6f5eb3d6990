/*
 * Handles a tap on one station in an alarm's stream-choice sheet. It saves the station's display
 * name for that alarm slot, updates the slot's button, reschedules the slot if it is enabled,
 * refreshes the next-alarm summary and closes the sheet.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.StationInfo;
import com.talnodor.fragment.FragmentAlarm;
import com.talnodor.fragment.FragmentAlarm.AlarmDayViewHolder;
import com.talnodor.fragment.StreamChoiceAdapter;

public final class AlarmStationClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final AlarmDayViewHolder holder;
    /**
     * Alarm slot number. It keys the preference stream_<index> and the scheduling call, so slot 2
     * writes stream_2.
     */
    public final int index;
    public final StreamChoiceAdapter streamChoiceAdapter;
    public final StationInfo sv;

    public AlarmStationClickListener(StreamChoiceAdapter streamChoiceAdapter, int index, StationInfo sv, AlarmDayViewHolder holder, BottomSheetDialog dialog) {
        this.streamChoiceAdapter = streamChoiceAdapter;
        this.index = index;
        this.sv = sv;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FragmentAlarm fragment = this.streamChoiceAdapter.alarm;
        StationInfo sv = this.sv;
        String name = sv.displayName();
        SharedPreferences.Editor editor = fragment.getPrefs().edit();
        int index = this.index;
        editor.putString("stream_" + index, name).apply();
        this.holder.streamButton.setText(sv.displayName());
        // Only enabled slots are rescheduled, so a station change does not arm a disabled alarm.
        // The slot's stored hour and minute are reused.
        if (fragment.isAlarmEnabled(index)) {
            FragmentAlarm.scheduleAlarm(fragment.requireContext(), index, fragment.getAlarmHour(index), fragment.getAlarmMinute(index));
        }
        fragment.updateNextAlarmSummary();
        this.dialog.dismiss();
    }
}
