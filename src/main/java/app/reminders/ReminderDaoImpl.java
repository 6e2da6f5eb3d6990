package app.reminders;

import android.database.Cursor;

import com.talnodor.reminders.AppDatabase;

import g6.i0_2;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Fields are typed Object because the two constructors fill them with unrelated kinds of values.
 * Each method casts them to the kind it expects.
 */
public final class ReminderDaoImpl implements ReminderDao, t7.b_2 {
    public final Object database;
    public final Object insertAdapter;
    public final Object updateAdapter;
    public final Object deleteByShowIdQuery;
    public final Object deleteAllQuery;

    /**
     * The statement holders are built once per DAO and reused on every call.
     */
    public ReminderDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertAdapter = new ReminderInsertAdapter(database);
        this.updateAdapter = new ReminderUpdateAdapter(database);
        this.deleteByShowIdQuery = new ReminderDeleteQuery(database);
        this.deleteAllQuery = new i0_2(database, 1);
    }

    @Override
    public ArrayList getAll() {
        // The first argument equals the number of ? placeholders: 0 here, and 1 in findByShowId.
        f5.l_2 query = f5.l_2.g(0, "SELECT * FROM reminders");
        f5.j db = (f5.j) this.database;
        db.b();
        Cursor cursor = db.l(query);
        try {
            int idIndex = h5.a_2.a(cursor, "id");
            int showIdIndex = h5.a_2.a(cursor, "showId");
            int titleIndex = h5.a_2.a(cursor, "title");
            int showImageIndex = h5.a_2.a(cursor, "showImage");
            int dayOfWeekIndex = h5.a_2.a(cursor, "dayOfWeek");
            int startHour24Index = h5.a_2.a(cursor, "startHour24");
            int startMinuteIndex = h5.a_2.a(cursor, "startMinute");
            int advanceMinutesIndex = h5.a_2.a(cursor, "advanceMinutes");
            int enabledIndex = h5.a_2.a(cursor, "enabled");

            // Sized from the row count. An empty table gives an empty list, never null.
            ArrayList items = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ReminderItem item = new ReminderItem();
                item.id = cursor.getInt(idIndex);
                item.showId = cursor.getInt(showIdIndex);
                // Title and image may be NULL and stay null on the item. The other columns are
                // read as ints with no null check.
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
                // Any nonzero value counts as enabled, which matches the 1 or 0 written by the
                // adapters.
                item.enabled = cursor.getInt(enabledIndex) != 0;
                items.add(item);
            }
            return items;
        } finally {
            cursor.close();
            query.o();
        }
    }

    @Override
    public ArrayList getEnabled() {
        // Filters on enabled = 1, the value the adapters write for true. Rows are mapped exactly
        // as in getAll.
        f5.l_2 query = f5.l_2.g(0, "SELECT * FROM reminders WHERE enabled = 1");
        f5.j db = (f5.j) this.database;
        db.b();
        Cursor cursor = db.l(query);
        try {
            int idIndex = h5.a_2.a(cursor, "id");
            int showIdIndex = h5.a_2.a(cursor, "showId");
            int titleIndex = h5.a_2.a(cursor, "title");
            int showImageIndex = h5.a_2.a(cursor, "showImage");
            int dayOfWeekIndex = h5.a_2.a(cursor, "dayOfWeek");
            int startHour24Index = h5.a_2.a(cursor, "startHour24");
            int startMinuteIndex = h5.a_2.a(cursor, "startMinute");
            int advanceMinutesIndex = h5.a_2.a(cursor, "advanceMinutes");
            int enabledIndex = h5.a_2.a(cursor, "enabled");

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
            query.o();
        }
    }

    @Override
    public ReminderItem findByShowId(int showId) {
        // If several rows share a showId, only the first one returned is used. When there is no
        // row, the method returns null.
        f5.l_2 query = f5.l_2.g(1, "SELECT * FROM reminders WHERE showId = ? LIMIT 1");
        query.x(1, (long) showId);
        f5.j db = (f5.j) this.database;
        db.b();
        Cursor cursor = db.l(query);
        try {
            int idIndex = h5.a_2.a(cursor, "id");
            int showIdIndex = h5.a_2.a(cursor, "showId");
            int titleIndex = h5.a_2.a(cursor, "title");
            int showImageIndex = h5.a_2.a(cursor, "showImage");
            int dayOfWeekIndex = h5.a_2.a(cursor, "dayOfWeek");
            int startHour24Index = h5.a_2.a(cursor, "startHour24");
            int startMinuteIndex = h5.a_2.a(cursor, "startMinute");
            int advanceMinutesIndex = h5.a_2.a(cursor, "advanceMinutes");
            int enabledIndex = h5.a_2.a(cursor, "enabled");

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
            query.o();
        }
    }

    @Override
    public long insert(ReminderItem item) {
        f5.j db = (f5.j) this.database;
        db.b();
        db.c();
        long rowId;
        try {
            ReminderInsertAdapter adapter = (ReminderInsertAdapter) this.insertAdapter;
            k5.f_2 statement = adapter.a();
            try {
                adapter.e(statement, item);
                rowId = statement.f0();
            } finally {
                // adapter.d runs even when binding or execution throws.
                adapter.d(statement);
            }
            // Reached only when binding and execution succeed. db.j() in the outer finally runs on
            // every path.
            db.n();
        } finally {
            db.j();
        }
        return rowId;
    }

    @Override
    public void update(ReminderItem item) {
        f5.j db = (f5.j) this.database;
        db.b();
        db.c();
        try {
            ReminderUpdateAdapter adapter = (ReminderUpdateAdapter) this.updateAdapter;
            k5.f_2 statement = adapter.a();
            try {
                adapter.e(statement, item);
                statement.m();
            } finally {
                adapter.d(statement);
            }
            db.n();
        } finally {
            db.j();
        }
    }

    @Override
    public void deleteByShowId(int showId) {
        f5.j db = (f5.j) this.database;
        db.b();
        ReminderDeleteQuery query = (ReminderDeleteQuery) this.deleteByShowIdQuery;
        k5.f_2 statement = query.a();
        // The bind happens before the try, so query.d in the outer finally covers only the steps
        // after it.
        statement.x(1, (long) showId);
        try {
            db.c();
            try {
                statement.m();
                // Reached only when the delete executes without throwing. db.j() runs either way.
                db.n();
            } finally {
                db.j();
            }
        } finally {
            query.d(statement);
        }
    }

    @Override
    public void deleteAll() {
        f5.j db = (f5.j) this.database;
        db.b();
        i0_2 query = (i0_2) this.deleteAllQuery;
        k5.f_2 statement = query.a();
        try {
            db.c();
            try {
                statement.m();
                // Reached only when the statement executes without throwing. db.j() runs either
                // way.
                db.n();
            } finally {
                db.j();
            }
        } finally {
            query.d(statement);
        }
    }

    /**
     * Each field is cast and its get() is called, then a new w7.a_2 is built from the five values
     * in parameter order. The casts only fit the values stored by the five-argument constructor.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((of.a_2) database).get();

        s7.e_2 scheduler = (s7.e_2) ((of.a_2) insertAdapter).get();

        x7.n_2 client = (x7.n_2) ((s7.h_2) updateAdapter).get();

        y7.d_2 timeProvider = (y7.d_2) ((of.a_2) deleteByShowIdQuery).get();

        z7.b_2 random = (z7.b_2) ((of.a_2) deleteAllQuery).get();

        return new w7.a_2(executor, scheduler, client, timeProvider, random);
    }

    /**
     * Stores the five arguments in the same fields the database constructor uses. get() reads them
     * back in this order.
     */
    public ReminderDaoImpl(of.a_2 database, of.a_2 insertAdapter, s7.h_2 updateAdapter, of.a_2 deleteByShowIdQuery, of.a_2 deleteAllQuery) {
        this.database = database;
        this.insertAdapter = insertAdapter;
        this.updateAdapter = updateAdapter;
        this.deleteByShowIdQuery = deleteByShowIdQuery;
        this.deleteAllQuery = deleteAllQuery;
    }
}
