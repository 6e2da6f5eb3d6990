/*
 * Room implementation of AppDatabase for schema version 4 with the tables reminders and
 * social_links. createOpenHelper supplies the delegate Room calls when the file is opened. The
 * delegate creates the tables and the master row holding the identity hash, drops tables on
 * destructive migration and checks the on-disk schema against the expected columns. On open it
 * records the database and starts invalidation tracking before the callbacks run. clearAllTables
 * empties both tables, and reminderDao lazily builds one DAO per database object.
 */
package com.talnodor.reminders;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.reminders.ReminderDao;
import app.reminders.ReminderDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so the unlocked read in reminderDao sees a fully built DAO created by another
     * thread.
     */
    public volatile ReminderDaoImpl reminderDaoImpl;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        // No shadow-table or view mappings are given; the tracker watches only the two named
        // tables.
        return new InvalidationTracker(this, map, map2, "reminders", "social_links");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 4 is the schema version; when the stored version differs, Room migrates or, with the
        // destructive fallback set in AppDatabase, drops and recreates through the methods below.
        // The two strings after the delegate are the identity hashes Room compares with the stored
        // one.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase db) {
                // reminders has an autoincrementing id; every INTEGER column is NOT NULL, while
                // title and showImage may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`showId` INTEGER NOT NULL, `title` TEXT, `showImage` TEXT, "
                        + "`dayOfWeek` INTEGER NOT NULL, `startHour24` INTEGER NOT NULL, "
                        + "`startMinute` INTEGER NOT NULL, `advanceMinutes` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)");
                // social_links has a plain, non-autoincrementing primary key, so callers supply
                // the id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `social_links` (`id` INTEGER NOT NULL, `name` TEXT, `link` TEXT, "
                                + "`position` INTEGER NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds one row, id 42, with the identity hash, which Room
                // checks at open to catch a schema changed without a version bump.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2c7250253254201388f8986e6bee43d')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only the two app tables are dropped; after a destructive fallback Room calls
                // createAllTables to rebuild them.
                db.execSQL("DROP TABLE IF EXISTS `reminders`");
                db.execSQL("DROP TABLE IF EXISTS `social_links`");
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().getClass();
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker set up before the callbacks
                // run, so callbacks see a ready database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator<? extends RoomDatabase.Callback> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's full-text-search sync triggers are dropped before any migration step
                // runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected reminders schema: only id has primary key position 1; INTEGER columns
                // are not null, TEXT columns may be null, mirroring the CREATE TABLE above.
                HashMap map = new HashMap(9);
                map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map.put("showId", new TableInfo.Column("showId", "INTEGER", true, 0, null, 1));
                map.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                map.put("showImage", new TableInfo.Column("showImage", "TEXT", false, 0, null, 1));
                map.put("dayOfWeek", new TableInfo.Column("dayOfWeek", "INTEGER", true, 0, null, 1));
                map.put("startHour24", new TableInfo.Column("startHour24", "INTEGER", true, 0, null, 1));
                map.put("startMinute", new TableInfo.Column("startMinute", "INTEGER", true, 0, null, 1));
                map.put("advanceMinutes", new TableInfo.Column("advanceMinutes", "INTEGER", true, 0, null, 1));
                map.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo remindersExpected = new TableInfo("reminders", map, hashSet, hashSet2);
                // TableInfo.read returns the live schema, and equals compares columns, foreign
                // keys and indices; an extra column or changed nullability fails, and Room stops
                // opening the database with this message.
                TableInfo remindersFound = TableInfo.read(db, "reminders");
                if (!remindersExpected.equals(remindersFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "reminders(com.talnodor.reminders.Reminder).\n Expected:\n" + remindersExpected + "\n Found:\n" + remindersFound);
                }
                // Reached only when reminders matched; social_links is checked the same way, with
                // id as its only primary key.
                HashMap map2 = new HashMap(5);
                map2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                map2.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
                map2.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                map2.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo socialLinksExpected = new TableInfo("social_links", map2, hashSet3, hashSet4);
                TableInfo socialLinksFound = TableInfo.read(db, "social_links");
                // Both tables matching is the only path to a valid result.
                if (socialLinksExpected.equals(socialLinksFound)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "social_links(com.talnodor.api.models.SocialLink).\n Expected:\n" + socialLinksExpected + "\n Found:\n" + socialLinksFound);
            }
        }, "b2c7250253254201388f8986e6bee43d", "555dd554866e37862ca048ccd8a76b60");
        Context context = config.context;
        // The delegate is wrapped in the factory's open helper under the configured name, with
        // useNoBackupDirectory and allowDataLossOnRecovery both false.
        return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, config.name, callback, false, false));
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Empties both tables in one transaction, then compacts the file.
        super.assertNotMainThread();
        // The main-thread check just above comes first because the deletes, checkpoint and VACUUM
        // block; the writable database is fetched before the transaction starts.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes share one transaction, so on an exception neither table is emptied.
            db.execSQL("DELETE FROM `reminders`");
            db.execSQL("DELETE FROM `social_links`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs in finally, even after a failed delete, copying the write-ahead
            // log into the main file.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are declared; a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // ReminderDao needs no type converters.
        map.put(ReminderDao.class, Collections.emptyList());
        return map;
    }

    @Override // com.talnodor.reminders.AppDatabase
    public final ReminderDao reminderDao() {
        ReminderDaoImpl reminderDaoImpl;
        // Once the DAO exists it is returned without locking; the recheck inside the synchronized
        // block keeps concurrent first calls from creating two instances.
        if (this.reminderDaoImpl != null) {
            return this.reminderDaoImpl;
        }
        synchronized (this) {
            if (this.reminderDaoImpl == null) {
                this.reminderDaoImpl = new ReminderDaoImpl(this);
            }
            reminderDaoImpl = this.reminderDaoImpl;
        }
        return reminderDaoImpl;
    }
}
