/*
 * Lets the user set a weekly radio alarm, one row per weekday, and shows which enabled alarm fires
 * next. Each day's settings live in the private "alarm_prefs" store under keys ending in the day
 * number 1 to 7 (enabled_, hour_, min_, stream_), and the list rows, the summary and scheduleAlarm
 * all read those same keys. onViewCreated decides once whether per-day stream choice is shown,
 * builds the seven-row list, then fills the summary. computeNextTriggerMillis turns a day and time
 * into the next absolute instant, both to rank alarms for the summary and to give the system alarm
 * its trigger time.
 */
package com.talnodor.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.talnodor.api.models.StationFactory;
import com.talnodor.api.models.StationInfo;
import com.talnodor.slyradiotv.AlarmReceiver;
import com.talnodor.slywebradio.R;

import app.core2.AppConfigManager;
import app.ui2.AlarmToggleListener;
import app.ui2.ClickDispatcher5;
import app.ui2.StreamPickerClickListener;
import app.ui2.TimePickerClickListener;

import config.AppConfig2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.fragment.app.Fragment;

public class FragmentAlarm extends Fragment{

    public TextView nextAlarmInfo;
    public TextView nextAlarmStream;
    /**
     * Starts true, but onViewCreated overwrites it before the list is bound: it stays true only
     * when the loaded config has radioAlarmMultiflux equal to 1, so a missing config hides stream
     * choice.
     */
    public boolean multifluxEnabled = true;

    public FragmentAlarm() {
        super(R.layout.fragment_alarm);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppConfigManager appConfigManager = AppConfigManager.getInstance(requireContext());
        multifluxEnabled = appConfigManager.config != null
                && appConfigManager.config.radioAlarmMultiflux == 1;

        View summary = view.findViewById(R.id.layout_next_alarm_summary);
        nextAlarmInfo = summary.findViewById(R.id.tv_next_alarm_info);
        nextAlarmStream = summary.findViewById(R.id.tv_next_alarm_stream);

        View backButton = view.findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new ClickDispatcher5(this, 2));
        }

        RecyclerView rv = view.findViewById(R.id.recyclerAlarms);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Days 1 to 7 in list order, so Monday comes first; these are the same numbers used in the
        // preference keys and in computeNextTriggerMillis.
        ArrayList<Integer> daysOfWeek = new ArrayList<>();
        for (int i = 1; i <= 7; i++) daysOfWeek.add(i);

        rv.setAdapter(new AlarmDayAdapter(daysOfWeek));
        updateNextAlarmSummary();
    }

    /**
     * Reads each row's values from preferences on every bind instead of caching them, so a row
     * bound after an edit shows the stored value.
     */
    public final class AlarmDayAdapter extends RecyclerView.Adapter<AlarmDayViewHolder> {
        public final ArrayList<Integer> days;
        public final FragmentAlarm fragment = FragmentAlarm.this;

        public AlarmDayAdapter(ArrayList<Integer> days) {
            this.days = days;
        }

        @Override
        public AlarmDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_day, parent, false);
            AlarmDayViewHolder holder = new AlarmDayViewHolder(view);
            holder.dayNameText = view.findViewById(R.id.tvDayName);
            holder.timeText = view.findViewById(R.id.tvTime);
            holder.streamButton = view.findViewById(R.id.btnStream);
            holder.daySwitch = view.findViewById(R.id.switchDay);
            return holder;
        }

        @Override
        public void onBindViewHolder(AlarmDayViewHolder holder, int position) {
            int day = days.get(position);
            holder.dayNameText.setText(getDayName(day));
            holder.timeText.setText(formatTime(requireContext(), getAlarmHour(day), getAlarmMinute(day)));
            // Recycled holders still carry the toggle listener of the day they showed before, so
            // it is removed first; otherwise setChecked would fire it for the wrong day.
            holder.daySwitch.setOnCheckedChangeListener(null);
            holder.daySwitch.setChecked(isAlarmEnabled(day));

            // Without multiflux the button is hidden and its click listener dropped, so a recycled
            // row cannot still open the stream picker.
            if (multifluxEnabled) {
                holder.streamButton.setVisibility(View.VISIBLE);
                holder.streamButton.setText(resolveStreamName(getPrefs().getString("stream_" + day, null)));
                holder.streamButton.setOnClickListener(new StreamPickerClickListener(this, day, holder));
            } else {
                holder.streamButton.setVisibility(View.GONE);
                holder.streamButton.setOnClickListener(null);
            }

            holder.timeText.setOnClickListener(new TimePickerClickListener(this, day, holder));
            holder.daySwitch.setOnCheckedChangeListener(new AlarmToggleListener(this, day));
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    public static final class AlarmDayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNameText, timeText;
        public MaterialButton streamButton;
        public MaterialSwitch daySwitch;

        public AlarmDayViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Day 1 maps to the first entry of days_of_week and day 7 to the seventh; any other number
     * gives an empty string instead of an index error.
     */
    public final String getDayName(int day) {
        String[] names = getResources().getStringArray(R.array.days_of_week);
        return (day >= 1 && day <= 7) ? names[day - 1] : "";
    }

    public final boolean isAlarmEnabled(int day) {
        return getPrefs().getBoolean("enabled_" + day, false);
    }

    /**
     * With nothing stored, a day shows 7:30, from this hour default and the minute default of 30
     * below.
     */
    public final int getAlarmHour(int day) {
        return getPrefs().getInt("hour_" + day, 7);
    }

    public final int getAlarmMinute(int day) {
        return getPrefs().getInt("min_" + day, 30);
    }

    public final SharedPreferences getPrefs() {
        return requireContext().getSharedPreferences("alarm_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Picks the enabled day whose next trigger is soonest. Example: on Wednesday at 09:00 with
     * Monday 07:30 and Thursday 06:00 enabled, Monday resolves five days ahead and Thursday one
     * day ahead, so Thursday is shown. With no day enabled, the no-alarm text appears and the
     * stream line is hidden.
     */
    public final void updateNextAlarmSummary() {
        if (nextAlarmInfo == null) return;

        long nearest = Long.MAX_VALUE;
        int bestDay = -1;

        for (int day = 1; day <= 7; day++) {
            if (!isAlarmEnabled(day)) continue;
            long trigger = computeNextTriggerMillis(day, getAlarmHour(day), getAlarmMinute(day));
            if (trigger < nearest) {
                nearest = trigger;
                bestDay = day;
            }
        }

        if (bestDay == -1) {
            nextAlarmInfo.setText(R.string.aucune_alarme_programmee);
            nextAlarmStream.setVisibility(View.GONE);
            return;
        }

        String time = formatTime(requireContext(), getAlarmHour(bestDay), getAlarmMinute(bestDay));
        String dayName = getDayName(bestDay);
        nextAlarmInfo.setText(getString(R.string.le_jour_a_heure, dayName, time));

        if (multifluxEnabled) {
            nextAlarmStream.setVisibility(View.VISIBLE);
            nextAlarmStream.setText(getString(R.string.radio_label,
                    resolveStreamName(getPrefs().getString("stream_" + bestDay, null))));
        } else {
            nextAlarmStream.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty stored name is returned unchanged; null or empty falls back to the first
     * available station's display name, and to the configured default only when no station is
     * available.
     */
    public static String resolveStreamName(String storedName) {
        if (storedName != null && !storedName.isEmpty()) return storedName;
        List<StationInfo> stations = StationFactory.getAvailableStations();
        return stations.isEmpty() ? AppConfig2.getDefaultStreamName() : stations.get(0).displayName();
    }

    /**
     * Returns epoch milliseconds for the next occurrence of the weekday (1 Monday to 7 Sunday) at
     * hour:minute with seconds zeroed, in the device time zone, always later than the current
     * moment.
     */
    public static long computeNextTriggerMillis(int day, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minute);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);

        // Day 1 is Monday and day 7 is Sunday, while Calendar weeks start on Sunday
        int alarmWeekday = (day == 7) ? Calendar.SUNDAY : (day + 1);
        // Adding 7 before the modulo keeps the offset in 0..6. Example: day 1 maps to
        // Calendar.MONDAY (2); on a Wednesday (4) this gives (2 - 4 + 7) % 7 = 5 days ahead.
        int daysToAdd = (alarmWeekday - now.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        alarmTime.add(Calendar.DAY_OF_YEAR, daysToAdd);

        // Only the same-day case can fall at or before now; it moves a week on, so a Monday 07:30
        // alarm set at 08:00 on a Monday fires seven days later.
        if (daysToAdd == 0 && alarmTime.getTimeInMillis() <= now.getTimeInMillis()) {
            alarmTime.add(Calendar.DAY_OF_YEAR, 7);
        }
        return alarmTime.getTimeInMillis();
    }

    /**
     * Follows the device's 24-hour setting: 24-hour gives zero-padded 07:05; otherwise hour 0
     * becomes 12 AM and 13:05 becomes 1:05 PM.
     */
    public static String formatTime(Context ctx, int hour, int minute) {
        if (DateFormat.is24HourFormat(ctx)) {
            return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        }
        String amPm = hour < 12 ? "AM" : "PM";
        int h = hour % 12;
        if (h == 0) h = 12;
        return String.format(Locale.getDefault(), "%d:%02d %s", h, minute, amPm);
    }

    /**
     * Registers the day's alarm as a system alarm clock, carrying the day and the stream name
     * resolved at this moment, so a later stream change needs another call. Returns without
     * scheduling when no AlarmManager exists or, from Android 12, exact alarms are not permitted.
     */
    public static void scheduleAlarm(Context context, int day, int hour, int minute) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) return;

        String streamName = resolveStreamName(
                context.getSharedPreferences("alarm_prefs", Context.MODE_PRIVATE)
                        .getString("stream_" + day, null));

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("day", day).putExtra("stream", streamName);

        // Request code 7000 plus the day gives one pending broadcast per weekday; a second call
        // for the same day matches it, FLAG_UPDATE_CURRENT replaces its extras, and the new alarm
        // clock replaces that day's earlier one.
        PendingIntent pending = PendingIntent.getBroadcast(
                context, 7000 + day, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long trigger = computeNextTriggerMillis(day, hour, minute);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The system opens this launcher intent when the user taps the alarm in its alarm-clock
        // display.
        PendingIntent showIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(trigger, showIntent), pending);
    }
}
