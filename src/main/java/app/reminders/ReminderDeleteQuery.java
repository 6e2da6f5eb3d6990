/*
 * Shared, reusable delete statement that removes every reminders row with the bound showId.
 * ReminderDaoImpl binds that showId at index 1.
 */
package app.reminders;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReminderDeleteQuery extends SharedSQLiteStatement {
    public ReminderDeleteQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM reminders WHERE showId = ?";
    }
}
