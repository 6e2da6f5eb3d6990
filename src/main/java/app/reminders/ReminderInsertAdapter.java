package app.reminders;

public final class ReminderInsertAdapter extends f5.d_2 {
    public ReminderInsertAdapter(f5.j database) {
        super(database);
    }

    @Override
    public final String c() {
        // nullif(?, 0) sends NULL instead of an id of 0. The bind order in e must match these nine
        // columns.
        return "INSERT OR ABORT INTO `reminders` (`id`,`showId`,`title`,`showImage`,`dayOfWeek`,`startHour24`,`startMinute`,`advanceMinutes`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    /**
     * Parameter indexes are 1-based and follow the column list. A null title or image is bound as
     * NULL, and enabled as 1 or 0.
     */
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
    }
}
