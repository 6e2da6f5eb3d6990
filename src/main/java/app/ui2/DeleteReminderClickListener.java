/*
 * Deletes one reminder from a bottom sheet. The item is removed from the fragment's list, and an
 * empty list is shown when none remain. The alarm cancellation runs on ReminderScheduler's
 * executor, a snackbar names the deleted reminder and the sheet is closed.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import app.reminders.CancelReminderTask;
import app.reminders.ReminderItem;
import app.reminders.ReminderScheduler;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentNotiShows;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class DeleteReminderClickListener implements View.OnClickListener {
    public final FragmentNotiShows fragment;
    public final ReminderItem reminder;
    public final BottomSheetDialog sheet;
    public final int position;

    public DeleteReminderClickListener(FragmentNotiShows fragment, ReminderItem reminder, int position, BottomSheetDialog sheet) {
        super();
        this.fragment = fragment;
        this.reminder = reminder;
        this.position = position;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        FragmentNotiShows.AlertAdapter adapter = this.fragment.adapter;
        ReminderItem reminder = this.reminder;
        int position = this.position;
        ArrayList items = adapter.items;
        // A stale position outside 0..size-1, such as 3 with 3 items, skips the list update, but
        // the reminder is still cancelled below.
        if (position >= 0) {
            if (position < items.size()) {
                items.remove(position);
                // Only the one removed row is announced, so the rows after it shift up without a
                // full rebind.
                adapter.notifyItemRangeRemoved(position, 1);
            }
        }
        // Once the last row is gone, showAlerts is handed a new empty list.
        if (this.fragment.adapter.items.size() == 0) {
            ArrayList list = new ArrayList<>();
            this.fragment.showAlerts(list);
        }
        // The background task gets the application context rather than the fragment's.
        // requireContext throws if the fragment is already detached.
        Context appCtx = this.fragment.requireContext().getApplicationContext();
        int showId = reminder.showId;
        CancelReminderTask task = new CancelReminderTask(appCtx, showId);
        Executor executor = ReminderScheduler.executor;
        executor.execute(task);
        Snackbar snackbar = Snackbar.make(this.fragment.alertsList, this.fragment.getString(R.string.msg_reminder_deleted, reminder.title), -1);
        snackbar.show();
        this.sheet.dismiss();
    }
}
