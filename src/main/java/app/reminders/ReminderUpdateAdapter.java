/*
 * Room update adapter for ReminderItem. bind fills ten placeholders, nine SET columns plus the id
 * in the WHERE clause, and ReminderDaoImpl.update runs the statement inside a transaction.
 */
package app.reminders;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReminderUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ReminderUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Every column is rewritten, so any field left unset on the item overwrites the stored
        // value. UPDATE OR ABORT makes a constraint clash fail the statement.
        return "UPDATE OR ABORT `reminders` SET `id` = ?,`showId` = ?,`title` = ?,`showImage` = ?,`dayOfWeek` = ?,`startHour24` = ?,`startMinute` = ?,`advanceMinutes` = ?,`enabled` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ReminderItem item = (ReminderItem) obj;
        // The id is bound twice: slot 1 sets it and slot 10 picks the row. Because both come from
        // item.id, the stored id never changes.
        statement.bindLong(1, (long) item.id);
        statement.bindLong(2, (long) item.showId);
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
        statement.bindLong(9, item.enabled ? 1L : 0L);
        // Must stay last to line up with the WHERE placeholder. For example, an item with id 7
        // updates only the row whose id is 7.
        statement.bindLong(10, (long) item.id);
    }
}
