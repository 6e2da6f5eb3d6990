/*
 * Implements ReminderDao on a Room database. The three read methods run a SELECT, map each cursor
 * row to a ReminderItem column by column, and close the cursor and release the query in finally.
 * insert and update bind an item through the entity adapters inside a transaction, and the two
 * deletes run prepared statements that are shared between calls. Every method first asserts it is
 * off the main thread, so callers must run it on a background thread.
 */
package app.reminders;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnodor.reminders.AppDatabase;

import java.util.ArrayList;

/**
 * Fields are typed Object; each method casts them to the kind it expects.
 */
public final class ReminderDaoImpl implements ReminderDao {
    /**
     * Holds the AppDatabase that was passed in. Each method casts it to RoomDatabase to get
     * queries, transactions and the thread check.
     */
    public final Object database;
    /**
     * Each adapter and query is built once in the constructor and reused. Every acquire on one of
     * them must be matched by a release, or its statement is not returned.
     */
    public final Object insertAdapter;
    public final Object updateAdapter;
    public final Object deleteByShowIdQuery;
    public final Object deleteAllQuery;

    public ReminderDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new ReminderInsertAdapter(database);
        this.updateAdapter = new ReminderUpdateAdapter(database);
        this.deleteByShowIdQuery = new ReminderDeleteQuery(database);
        this.deleteAllQuery = new ReminderDeleteAllQuery(database);
    }

    /**
     * Returns every reminder row, whether enabled or not. There is no ORDER BY, so the row order
     * is not fixed. An empty table gives an empty list, never null.
     */
    @Override
    public ArrayList getAll() {
        // Takes no bind arguments. The pooled query object is given back by query.release in
        // finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reminders", 0);
        RoomDatabase db = (RoomDatabase) this.database;
        // Fails when called on the main thread, so this must be reached from a worker such as the
        // reminder tasks.
        db.assertNotMainThread();
        Cursor cursor = db.query(query);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException instead of reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int showIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int showImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showImage");
            int dayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dayOfWeek");
            int startHour24Index = CursorUtil.getColumnIndexOrThrow(cursor, "startHour24");
            int startMinuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startMinute");
            int advanceMinutesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "advanceMinutes");
            int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");

            // Sized to the row count, so 3 rows give an initial capacity of 3 and the list does
            // not grow while filling.
            ArrayList items = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ReminderItem item = new ReminderItem();
                item.id = cursor.getInt(idIndex);
                item.showId = cursor.getInt(showIdIndex);
                // title and showImage go through isNull so that SQL NULL stays Java null. The
                // integer columns use getInt, which yields 0 for NULL.
                if (cursor.isNull(titleIndex)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(titleIndex);
                }
                if (cursor.isNull(showImageIndex)) {
                    item.showImage = null;
                } else {
                    item.showImage = cursor.getString(showImageIndex);
                }
                item.dayOfWeek = cursor.getInt(dayOfWeekIndex);
                item.startHour24 = cursor.getInt(startHour24Index);
                item.startMinute = cursor.getInt(startMinuteIndex);
                item.advanceMinutes = cursor.getInt(advanceMinutesIndex);
                // Any non-zero stored value maps to true and 0 maps to false, which matches the 1
                // and 0 that the adapters bind.
                item.enabled = cursor.getInt(enabledIndex) != 0;
                items.add(item);
            }
            return items;
        } finally {
            // The cursor is closed first and the query released after it, and both steps run even
            // when the mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList getEnabled() {
        // Same mapping as getAll, but SQL keeps only rows whose enabled column is exactly 1, the
        // value the adapters write for true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reminders WHERE enabled = 1", 0);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotMainThread();
        Cursor cursor = db.query(query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int showIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int showImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showImage");
            int dayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dayOfWeek");
            int startHour24Index = CursorUtil.getColumnIndexOrThrow(cursor, "startHour24");
            int startMinuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startMinute");
            int advanceMinutesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "advanceMinutes");
            int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");

            ArrayList items = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ReminderItem item = new ReminderItem();
                item.id = cursor.getInt(idIndex);
                item.showId = cursor.getInt(showIdIndex);
                if (cursor.isNull(titleIndex)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(titleIndex);
                }
                if (cursor.isNull(showImageIndex)) {
                    item.showImage = null;
                } else {
                    item.showImage = cursor.getString(showImageIndex);
                }
                item.dayOfWeek = cursor.getInt(dayOfWeekIndex);
                item.startHour24 = cursor.getInt(startHour24Index);
                item.startMinute = cursor.getInt(startMinuteIndex);
                item.advanceMinutes = cursor.getInt(advanceMinutesIndex);
                item.enabled = cursor.getInt(enabledIndex) != 0;
                items.add(item);
            }
            return items;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ReminderItem findByShowId(int showId) {
        // LIMIT 1 returns a single row even when several reminders share a showId. Which row that
        // is stays unfixed, because there is no ORDER BY.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reminders WHERE showId = ? LIMIT 1", 1);
        // Placeholder indexes start at 1, and the int showId is widened to long for binding.
        query.bindLong(1, (long) showId);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotMainThread();
        Cursor cursor = db.query(query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int showIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int showImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showImage");
            int dayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dayOfWeek");
            int startHour24Index = CursorUtil.getColumnIndexOrThrow(cursor, "startHour24");
            int startMinuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startMinute");
            int advanceMinutesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "advanceMinutes");
            int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");

            // Stays null when no row matches. SaveReminderTask and ScheduleAlertsTask test for
            // that null to choose between insert and skip or update.
            ReminderItem item = null;
            if (cursor.moveToFirst()) {
                item = new ReminderItem();
                item.id = cursor.getInt(idIndex);
                item.showId = cursor.getInt(showIdIndex);
                if (cursor.isNull(titleIndex)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(titleIndex);
                }
                if (cursor.isNull(showImageIndex)) {
                    item.showImage = null;
                } else {
                    item.showImage = cursor.getString(showImageIndex);
                }
                item.dayOfWeek = cursor.getInt(dayOfWeekIndex);
                item.startHour24 = cursor.getInt(startHour24Index);
                item.startMinute = cursor.getInt(startMinuteIndex);
                item.advanceMinutes = cursor.getInt(advanceMinutesIndex);
                item.enabled = cursor.getInt(enabledIndex) != 0;
            }
            return item;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the SQLite rowid of the new row. The rowid is not written back into item, so after
     * inserting an item with id 0 the item still holds 0.
     */
    @Override
    public long insert(ReminderItem item) {
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotMainThread();
        // The insert runs in its own transaction. INSERT OR ABORT makes a constraint clash throw,
        // and endTransaction then rolls back because setTransactionSuccessful was never reached.
        db.beginTransaction();
        long rowId;
        try {
            ReminderInsertAdapter adapter = (ReminderInsertAdapter) this.insertAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, item);
                rowId = statement.executeInsert();
            } finally {
                // adapter.release runs even when binding or execution throws.
                adapter.release(statement);
            }
            // Reached only when binding and execution succeed. db.endTransaction() in the outer finally runs on
            // every path.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * The row is matched on item.id, so item must carry the id of an existing row, as one loaded
     * by findByShowId does. When no row matches, nothing changes and nothing is reported.
     */
    @Override
    public void update(ReminderItem item) {
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            ReminderUpdateAdapter adapter = (ReminderUpdateAdapter) this.updateAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, item);
                // The count of affected rows is discarded.
                statement.executeUpdateDelete();
            } finally {
                // Returns the shared statement even when binding or execution throws. The
                // transaction is then rolled back because setTransactionSuccessful is skipped.
                adapter.release(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row with this showId, not only the first one. A showId with no rows is not an
     * error.
     */
    @Override
    public void deleteByShowId(int showId) {
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotMainThread();
        ReminderDeleteQuery query = (ReminderDeleteQuery) this.deleteByShowIdQuery;
        SupportSQLiteStatement statement = query.acquire();
        // The bind happens before the try, so query.release in the outer finally covers only the steps
        // after it.
        statement.bindLong(1, (long) showId);
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Reached only when the delete executes without throwing. db.endTransaction() runs either way.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            query.release(statement);
        }
    }

    /**
     * Empties the table in one transaction. The shared statement has nothing to bind, so every
     * step after acquire is covered by the release in finally.
     */
    @Override
    public void deleteAll() {
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotMainThread();
        ReminderDeleteAllQuery query = (ReminderDeleteAllQuery) this.deleteAllQuery;
        SupportSQLiteStatement statement = query.acquire();
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            query.release(statement);
        }
    }
}
