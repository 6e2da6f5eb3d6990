/*
 * Handles two kinds of clicks, chosen by kind. Kind 0 cancels a pending theme countdown and writes
 * the given theme key back to custom_theme. Any other kind turns the clicked option into a lead
 * time in minutes. When online and the show's day and time parse, it saves a reminder on a
 * background executor and asks for exact-alarm permission if it is missing. When online it also
 * fetches an auth token handled by HomeShowReminderListener. The sheet closes 150 ms later in
 * every case.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Show;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import app.reminders.ReminderScheduler;
import app.reminders.SaveReminderTask;
import app.ui.ActionClickListener7;
import app.ui.MiscUtils;
import app.ui3.NoInternetPrompt;
import androidx.fragment.app.Fragment;
import app.session.SessionManager;

import java.util.Arrays;

/**
 * Gère les clics d'option : annulation d'un changement de thème dans FragmentSettings,
 * ou planification d'un rappel d'émission dans HomeFragment.
 */
public final class OptionClickListener implements View.OnClickListener {

    /**
     * 0 selects the theme undo; every other value selects the show reminder.
     */
    public final int kind;
    public final Fragment owner;
    /**
     * Holds the countdown timer for kind 0 and the Show otherwise; secondary holds the theme key
     * or the bottom sheet.
     */
    public final Object primary;
    public final Object secondary;

    public OptionClickListener(Fragment owner, Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final FragmentSettings fragment = (FragmentSettings) owner;
                final android.os.CountDownTimer timer = (android.os.CountDownTimer) primary;
                final String themeKey = (String) secondary;
                // The timer is cancelled before the key is written, so its finish callback no
                // longer runs.
                timer.cancel();
                fragment.prefsHelper.preferences.edit().putString("custom_theme", themeKey).apply();
                View view = fragment.requireView();
                MiscUtils.showSnackbar(R.string.changement_annul, -1, view, view);
                return;
            }
            default: {
                final HomeFragment fragment = (HomeFragment) owner;
                final Show showToRemind = (Show) primary;
                final BottomSheetDialog sheet = (BottomSheetDialog) secondary;
                // Determine minutes before based on selected option
                int minutesBefore = 5;
                // An id that matches no option keeps the default of 5 minutes; for example
                // option_1h gives 60 and option_2h gives 120.
                int id = v.getId();
                if (id == R.id.option_5min) {
                    minutesBefore = 5;
                } else if (id == R.id.option_15min) {
                    minutesBefore = 15;
                } else if (id == R.id.option_30min) {
                    minutesBefore = 30;
                } else if (id == R.id.option_1h) {
                    minutesBefore = 60;
                } else if (id == R.id.option_2h) {
                    minutesBefore = 120;
                }

                int showId = showToRemind.getId();
                String showName = showToRemind.getTitre();
                String showDay = showToRemind.getJour();
                String showTime = showToRemind.getHeure();

                // Ask for a connection when offline
                if (!SessionManager.getInstance().connected) {
                    // Without a connection only the no-internet prompt opens. No reminder is saved,
                    // and the sheet still closes below.
                    NoInternetPrompt.show(fragment.requireActivity(), null);
                } else {
                    // Parse show day and time
                    int dayOfWeek = ReminderScheduler.parseDayOfWeek(showDay);
                    // A day of -1 or a null time means the show's text could not be parsed; then
                    // no reminder is saved and no permission sheet opens.
                    int[] time = ReminderScheduler.parseTime(showTime);
                    Arrays.toString(time);

                    // Check if day/time are valid before saving reminder
                    if (dayOfWeek != -1 && time != null) {
                        // Add reminder silently in the background
                        Context appContext = fragment.requireContext().getApplicationContext();
                        // time holds the 24-hour hour at index 0 and the minute at index 1, so a
                        // parsed 20:30 gives 20 and 30.
                        int startHour24 = time[0];
                        int startMinute = time[1];
                        // The application context is passed, so the background task does not hold
                        // the fragment's activity.
                        ReminderScheduler.executor.execute(new SaveReminderTask(appContext, showId, showName, showToRemind.getImage(), dayOfWeek, startHour24, startMinute, minutesBefore));

                        // The save is already queued when this check runs, so a missing
                        // exact-alarm permission does not stop it; the sheet only offers to open
                        // settings or to cancel.
                        if (!ReminderScheduler.hasExactAlarmPermission(fragment.requireContext())) {
                            BottomSheetDialog exactAlarmSheet = new BottomSheetDialog(fragment.requireContext());
                            View sheetView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.layout_permission_bottom_sheet, null);
                            exactAlarmSheet.setContentView(sheetView);
                            sheetView.findViewById(R.id.btn_open_settings).setOnClickListener(new ActionClickListener7(2, fragment, exactAlarmSheet));
                            sheetView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener2(exactAlarmSheet, 1));
                            exactAlarmSheet.show();
                        }
                    }

                    // Runs for every connected click, including when the day or time could not be
                    // parsed.
                    fragment.fetchAuthToken(new HomeShowReminderListener(fragment, showToRemind, minutesBefore));
                }

                // Fermeture du BottomSheet après 150 ms
                v.postDelayed(new TaskRunnable(sheet, 0), 150);
            }
        }
    }
}
