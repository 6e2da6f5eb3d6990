/*
 * Room insertion adapter for ReminderItem. createQuery supplies the INSERT statement, and bind
 * fills its nine placeholders from one item. ReminderDaoImpl.insert runs the statement inside a
 * transaction.
 */
package app.reminders;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReminderInsertAdapter extends EntityInsertionAdapter {
    public ReminderInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0. The bind order in bind must match these nine
        // columns.
        return "INSERT OR ABORT INTO `reminders` (`id`,`showId`,`title`,`showImage`,`dayOfWeek`,`startHour24`,`startMinute`,`advanceMinutes`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ReminderItem item = (ReminderItem) obj;
        // An id of 0 is turned into NULL by the query, so SQLite picks the key. Any other id is
        // stored as given, and a constraint clash aborts the insert.
        statement.bindLong(1, (long) item.id);
        statement.bindLong(2, (long) item.showId);
        // Null strings are bound with bindNull, because bindString does not accept null.
        if (item.title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, item.title);
        }
        if (item.showImage == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, item.showImage);
        }
        statement.bindLong(5, (long) item.dayOfWeek);
        statement.bindLong(6, (long) item.startHour24);
        statement.bindLong(7, (long) item.startMinute);
        statement.bindLong(8, (long) item.advanceMinutes);
        // The boolean is stored as 1 or 0, the same values getEnabled filters on and the read
        // methods map back.
        statement.bindLong(9, item.enabled ? 1L : 0L);
    }
}
