/*
 * Turns a list of user alerts into local reminders, running on the calling thread. A show that
 * already has a reminder is skipped. Otherwise the alert's day and start time are parsed, and if
 * both are valid a new enabled reminder is inserted and its alarm scheduled. onComplete runs once,
 * after the whole list has been handled.
 */
package app.reminders;

import android.content.Context;

import com.talnodor.api.models.UserAlert;
import com.talnodor.reminders.AppDatabase;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ScheduleAlertsTask implements Runnable {
    public final Context context;
    public final List alerts;
    public final Runnable onComplete;

    public ScheduleAlertsTask(Context context, List alerts, Runnable onComplete) {
        this.context = context;
        this.alerts = alerts;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        AppDatabase db = AppDatabase.getInstance(ctx);
        ReminderDao dao = db.reminderDao();
        // alerts must not be null. An empty list goes straight to onComplete.
        Iterator iterator = this.alerts.iterator();
        while (iterator.hasNext()) {
            UserAlert alert = (UserAlert) iterator.next();
            // A reminder that already exists is left as it is, whether enabled or not, so its
            // stored values are never overwritten here.
            ReminderItem existing = dao.findByShowId(alert.getShowId());
            if (existing != null) {
                alert.getShowId();
                continue;
            } else {
                int dayOfWeek = ReminderScheduler.parseDayOfWeek(alert.getJour());
                int[] time = ReminderScheduler.parseTime(alert.getStartTime());
                alert.getShowId();
                alert.getJour();
                alert.getStartTime();
                Arrays.toString(time);
                // parseDayOfWeek reports failure as -1 and parseTime reports it as null. Either
                // failure skips the alert without inserting anything.
                if (dayOfWeek == -1 || time == null) {
                    alert.getShowId();
                    continue;
                } else {
                    ReminderItem item = new ReminderItem();
                    item.showId = alert.getShowId();
                    item.title = alert.getShowName();
                    item.showImage = alert.getShowImage();
                    item.dayOfWeek = dayOfWeek;
                    // time holds the hour then the minute, so {20, 30} gives startHour24 20 and
                    // startMinute 30.
                    item.startHour24 = time[0];
                    item.startMinute = time[1];
                    item.advanceMinutes = alert.getTimeBefore();
                    item.enabled = true;
                    dao.insert(item);
                    alert.getShowId();
                    ReminderScheduler.scheduleExact2(ctx, item);
                    continue;
                }
            }
        }
        // If any parse, insert or schedule call throws, the loop stops there and onComplete is not
        // run.
        this.onComplete.run();
    }
}
