/*
 * Runs one of several small tasks chosen by kind, casting target to the type that task needs. Kind
 * 0 closes a bottom sheet, and kind 2 cancels every stored reminder alarm and deletes the reminder
 * rows. Kind 4 opens the participations dialog on MainActivity, and other kinds hide a TextView. A
 * target of the wrong type for its kind fails with ClassCastException.
 */
package app.ui2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import app.participations.ParticipationsDialog;
import app.reminders.ReminderDao;
import app.reminders.ReminderItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.reminders.AppDatabase;
import com.talnodor.reminders.ReminderReceiver;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.TheScrollingActivity;

import okhttp3.OkHttpClient;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((BottomSheetDialog) target).dismiss();
                break;
            }
            case 2: {
                Context context = (Context) target;
                try {
                    ReminderDao dao = AppDatabase.getInstance(context).reminderDao();
                    for (ReminderItem item : (java.util.List<ReminderItem>) dao.getAll()) {
                        // Rebuilding the PendingIntent with showId as request code and the same
                        // receiver lets AlarmManager match and cancel the existing alarm; extras
                        // are ignored when matching.
                        PendingIntent pending = PendingIntent.getBroadcast(
                                context, item.showId,
                                new Intent(context, ReminderReceiver.class).putExtra("showId", item.showId),
                                201326592);
                        ((AlarmManager) context.getSystemService("alarm")).cancel(pending);
                    }
                    // Rows are deleted only after every alarm is cancelled. An exception partway
                    // through is logged and leaves all rows in place.
                    dao.deleteAll();
                    return;
                } catch (Exception e2) {
                    Log.e("ReminderDebug", "clearAllLocal(): echec", e2);
                    return;
                }
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                OkHttpClient client = MainActivity.httpClient;
                // A finishing or destroyed activity has no usable fragment manager, so nothing is
                // shown.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                // Showing a dialog after state is saved would throw, so the request is dropped
                // instead.
                if (activity.getSupportFragmentManager().isStateSaved()) {
                    break;
                }
                new ParticipationsDialog().show(activity.getSupportFragmentManager(), "my_participations");
                break;
            }
            // Any kind other than 0, 2 and 4 treats target as a TextView and hides it.
            default: {
                TextView tv = (TextView) target;
                int i = TheScrollingActivity.DEFAULT_FLAG;
                tv.setVisibility(8);
                break;
            }
        }
    }
}
