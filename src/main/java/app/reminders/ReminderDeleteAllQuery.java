package app.reminders;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReminderDeleteAllQuery extends SharedSQLiteStatement {
    public ReminderDeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Empties the table; the alarms themselves are cancelled by the callers.
        return "DELETE FROM reminders";
    }
}
