/*
 * Saves one reminder for a show and then schedules its alarm, all on the calling thread. run looks
 * up an existing row by showId and overwrites its fields with the values captured in the
 * constructor. It always sets enabled to true, inserts or updates depending on whether the row
 * existed, and then calls the scheduler.
 */
package app.reminders;

import android.content.Context;

import com.talnodor.reminders.AppDatabase;

public final class SaveReminderTask implements Runnable {
    public final Context context;
    public final int showId;
    public final String title;
    public final String showImage;
    public final int dayOfWeek;
    public final int startHour24;
    public final int startMinute;
    public final int advanceMinutes;

    public SaveReminderTask(Context context, int showId, String title, String showImage, int dayOfWeek, int startHour24, int startMinute, int advanceMinutes) {
        this.context = context;
        this.showId = showId;
        this.title = title;
        this.showImage = showImage;
        this.dayOfWeek = dayOfWeek;
        this.startHour24 = startHour24;
        this.startMinute = startMinute;
        this.advanceMinutes = advanceMinutes;
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        ReminderDao dao = AppDatabase.getInstance(ctx).reminderDao();
        // The DAO asserts it is off the main thread, so this task must be run on a worker.
        ReminderItem existing = dao.findByShowId(this.showId);
        // Reusing the loaded item keeps its id, which update needs to find the row. A new item has
        // id 0, so insert lets SQLite assign one.
        ReminderItem item = existing != null ? existing : new ReminderItem();
        item.showId = this.showId;
        item.title = this.title;
        item.showImage = this.showImage;
        item.dayOfWeek = this.dayOfWeek;
        item.startHour24 = this.startHour24;
        item.startMinute = this.startMinute;
        item.advanceMinutes = this.advanceMinutes;
        item.enabled = true;
        if (existing == null) {
            dao.insert(item);
        } else {
            dao.update(item);
        }
        // Scheduling uses the item held in memory. After an insert its id is still 0, because the
        // returned rowid is not stored back into it.
        ReminderScheduler.scheduleExact2(ctx, item);
    }
}
