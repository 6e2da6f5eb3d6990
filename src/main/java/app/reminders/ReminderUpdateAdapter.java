package app.reminders;

public final class ReminderUpdateAdapter extends f5.d_2 {
    public ReminderUpdateAdapter(f5.j database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // Every column, the id included, is overwritten. The row is matched through the tenth
        // parameter.
        return "UPDATE OR ABORT `reminders` SET `id` = ?,`showId` = ?,`title` = ?,`showImage` = ?,`dayOfWeek` = ?,`startHour24` = ?,`startMinute` = ?,`advanceMinutes` = ?,`enabled` = ? WHERE `id` = ?";
    }

    @Override
    public final void e(k5.f_2 statement, Object obj) {
        ReminderItem item = (ReminderItem) obj;
        statement.x(1, (long) item.id);
        statement.x(2, (long) item.showId);
        if (item.title == null) {
            statement.M(3);
        } else {
            statement.l(3, item.title);
        }
        if (item.showImage == null) {
            statement.M(4);
        } else {
            statement.l(4, item.showImage);
        }
        statement.x(5, (long) item.dayOfWeek);
        statement.x(6, (long) item.startHour24);
        statement.x(7, (long) item.startMinute);
        statement.x(8, (long) item.advanceMinutes);
        statement.x(9, item.enabled ? 1L : 0L);
        // This is the same id as parameter 1, so an update never changes a row's key.
        statement.x(10, (long) item.id);
    }
}
