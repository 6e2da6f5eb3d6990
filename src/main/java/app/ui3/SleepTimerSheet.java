/*
 * Sleep-timer bottom sheet that shows one of two layouts, depending on whether a timer time stored
 * in the prefs_sleep preferences is still in the future. A running timer gets a confirm-stop view.
 * Otherwise the intro view offers quick-duration buttons, an end-of-episode option, a custom-time
 * button and a cancel button. On Android 12 and later, when exact alarms are not allowed, it shows
 * an explanatory dialog instead and closes itself. onCreateView picks the layout and onViewCreated
 * repeats the same time check to decide which listeners to attach, so both read the same key.
 */
package app.ui3;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.core.CallbackHandler;
import app.core2.DelayCalculator;
import app.ui.listeners.ClickHandler;
import app.ui2.ActionClickListener;
import app.ui2.MultiClickListener;
import app.ui2.NavigationClickListener;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;

public class SleepTimerSheet extends BottomSheetDialogFragment {

    /**
     * May be set by whoever opens the sheet; when still null, onViewCreated builds both this and
     * episodeEndSource from the hosting MainActivity.
     */
    public CallbackHandler sleepTimerSheetHost;
    public PlaybackProgressSupplier episodeEndSource;

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                // Opens fully expanded; skipping collapsed means dragging down hides the sheet
                // instead of stopping at peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sp = requireContext().getSharedPreferences("prefs_sleep", Context.MODE_PRIVATE);
        // 0 means no timer; any stored time at or before now also counts as none, so a lapsed
        // timer leads to the intro view.
        long targetMillis = sp.getLong("sleep_target_millis", 0L);

        if (targetMillis > System.currentTimeMillis()) {
            return inflater.inflate(R.layout.bottomsheet_confirm_stop_sleep, container, false);
        }

        AlarmManager am = (AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE);
        boolean canScheduleExact = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A missing AlarmManager counts as allowed, and below Android 12 there is no check, so
            // exact alarms are treated as allowed.
            canScheduleExact = am == null || am.canScheduleExactAlarms();
        }

        if (canScheduleExact) {
            return inflater.inflate(R.layout.bottomsheet_sleep_timer_intro, container, false);
        } else {
            // Without the exact-alarm permission, explain it in a dialog and close the sheet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                android.content.Context ctx = requireContext();
                android.graphics.drawable.Drawable drawable =
                        ContextCompat.getDrawable(ctx, R.drawable.ic_sleep);
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    drawable = drawable.mutate();
                    drawable.setTint(ContextCompat.getColor(ctx, R.color.black));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.ThemeOverlay_CustomSleepDialog);
                builder.setTitle(R.string.head_autosleep);
                builder.setMessage(R.string.auto_sleep);
                builder.setIcon(drawable);
                builder.setPositiveButton(R.string.continue_action, new ExactAlarmPermissionListener(ctx));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
            // A non-null view must still be returned, so a blank View is used; none of the buttons
            // exist on it, and every lookup in onViewCreated returns null.
            dismiss();
            return new View(requireContext());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Opened from the registry (a bottom slot), the sheet comes without a host: its activity
        // is the host, as when the player opens it.
        if (sleepTimerSheetHost == null && getActivity() instanceof MainActivity) {
            episodeEndSource = new PlaybackProgressSupplier((MainActivity) getActivity());
            sleepTimerSheetHost = new CallbackHandler(getActivity(), 4);
        }
        SharedPreferences sp = requireContext().getSharedPreferences("prefs_sleep", Context.MODE_PRIVATE);
        long targetMillis = sp.getLong("sleep_target_millis", 0L);

        // Same check as in onCreateView; if the timer lapses between the two calls, the confirm
        // layout reaches the intro branch below, where each lookup is null-checked and finds
        // nothing.
        if (targetMillis > System.currentTimeMillis()) {
            View btnStop = view.findViewById(R.id.btn_stop_timer_confirm);
            if (btnStop != null) btnStop.setOnClickListener(new MultiClickListener(this, 10));

            View btnKeep = view.findViewById(R.id.btn_keep_timer);
            if (btnKeep != null) btnKeep.setOnClickListener(new NavigationClickListener(this, 10));
            return;
        }

        // Durations are paired with the four buttons by index and the loop stops at the shorter
        // array, so extra durations go unused and extra buttons keep their layout text with no
        // listener.
        int[] durations = DelayCalculator.snoozeMinutes;
        int[] buttonIds = {
            R.id.btn_sleep_quick_1,
            R.id.btn_sleep_quick_2,
            R.id.btn_sleep_quick_3,
            R.id.btn_sleep_quick_4
        };

        for (int i = 0; i < durations.length && i < buttonIds.length; i++) {
            int minutes = durations[i];
            TextView btn = (TextView) view.findViewById(buttonIds[i]);
            if (btn != null) {
                // The minute count fills the format string, so 15 minutes gives
                // sleep_quick_minutes formatted with 15.
                btn.setText(getString(R.string.sleep_quick_minutes, minutes));
                btn.setOnClickListener(new SleepTimerMinutesListener(this, minutes));
            }
        }

        View endEpisodeBtn = view.findViewById(R.id.btn_sleep_end_episode);
        if (endEpisodeBtn != null) {
            // -1 when there is no source; the button is shown only for an end time still ahead of
            // the wall clock, and that time is handed to its listener.
            long targetEnd = episodeEndSource != null ? episodeEndSource.getAsLong() : -1;
            if (targetEnd > System.currentTimeMillis()) {
                endEpisodeBtn.setVisibility(View.VISIBLE);
                endEpisodeBtn.setOnClickListener(new SleepTimerEndListener(this, targetEnd));
            } else {
                endEpisodeBtn.setVisibility(View.GONE);
            }
        }

        View customBtn = view.findViewById(R.id.btn_choose_sleep_time);
        if (customBtn != null) customBtn.setOnClickListener(new NavigationClickListener(this, 8));

        View cancelBtn = view.findViewById(R.id.btn_cancel_sleep_intro);
        if (cancelBtn != null) cancelBtn.setOnClickListener(new ClickHandler(this, 9));
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
