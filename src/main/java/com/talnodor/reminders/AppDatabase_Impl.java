package com.talnodor.reminders;

import android.content.Context;

import f5.g_2;
import f5.j;
import f5.k_2;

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

/**
 * Database for reminders and social links; the DAO is created on first use.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile ReminderDaoImpl reminderDaoImpl;

    @Override // f5.j
    public final g_2 d() {
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        // These table names must match the tables created in the schema callback below.
        return new g_2(this, map, map2, "reminders", "social_links");
    }

    @Override // f5.j
    public final k5.c_2 e(f5.b_2 config) {
        k_2 callback = new k_2(config, new k_2.a_2(4) {
            @Override // f5.k_2.a_2
            public final void a(l5.b_2 db) {
                // Column types and NOT NULL flags here must match the expected schema checked in
                // f, or the check fails on open.
                db.k("CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`showId` INTEGER NOT NULL, `title` TEXT, `showImage` TEXT, "
                        + "`dayOfWeek` INTEGER NOT NULL, `startHour24` INTEGER NOT NULL, "
                        + "`startMinute` INTEGER NOT NULL, `advanceMinutes` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)");
                db.k("CREATE TABLE IF NOT EXISTS `social_links` (`id` INTEGER NOT NULL, `name` TEXT, `link` TEXT, "
                                + "`position` INTEGER NOT NULL, `visible` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash must equal the first hash passed to the callback below, or
                // the stored schema is treated as different.
                db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2c7250253254201388f8986e6bee43d')");
            }

            @Override // f5.k_2.a_2
            public final void b(l5.b_2 db) {
                // Both tables are dropped, so any path through here loses all reminders and social
                // links.
                db.k("DROP TABLE IF EXISTS `reminders`");
                db.k("DROP TABLE IF EXISTS `social_links`");
                List<j.b_2> list = AppDatabase_Impl.this.f;
                if (list != null) {
                    Iterator<j.b_2> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().getClass();
                    }
                }
            }

            @Override // f5.k_2.a_2
            public final void c(l5.b_2 db) {
                List<j.b_2> list = AppDatabase_Impl.this.f;
                if (list != null) {
                    Iterator<j.b_2> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().getClass();
                    }
                }
            }

            @Override // f5.k_2.a_2
            public final void d(l5.b_2 db) {
                // The database is stored and passed to k before the callbacks run, so callbacks
                // see a ready database.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.k(db);
                List<j.b_2> list = AppDatabase_Impl.this.f;
                if (list != null) {
                    Iterator<j.b_2> it = list.iterator();
                    while (it.hasNext()) {
                        it.next().a(db);
                    }
                }
            }

            @Override // f5.k_2.a_2
            public final void e(l5.b_2 db) throws IOException {
                h5.b_2.a(db);
            }

            @Override // f5.k_2.a_2
            public final k_2.b_2 f(l5.b_2 db) throws IOException {
                // Expected reminders schema: only id has primary key flag 1; INTEGER columns are
                // not null, TEXT columns may be null, mirroring the CREATE TABLE above.
                HashMap map = new HashMap(9);
                map.put("id", new h5.c_2.a_2(1, 1, "id", "INTEGER", null, true));
                map.put("showId", new h5.c_2.a_2(0, 1, "showId", "INTEGER", null, true));
                map.put("title", new h5.c_2.a_2(0, 1, "title", "TEXT", null, false));
                map.put("showImage", new h5.c_2.a_2(0, 1, "showImage", "TEXT", null, false));
                map.put("dayOfWeek", new h5.c_2.a_2(0, 1, "dayOfWeek", "INTEGER", null, true));
                map.put("startHour24", new h5.c_2.a_2(0, 1, "startHour24", "INTEGER", null, true));
                map.put("startMinute", new h5.c_2.a_2(0, 1, "startMinute", "INTEGER", null, true));
                map.put("advanceMinutes", new h5.c_2.a_2(0, 1, "advanceMinutes", "INTEGER", null, true));
                map.put("enabled", new h5.c_2.a_2(0, 1, "enabled", "INTEGER", null, true));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                h5.c_2 remindersExpected = new h5.c_2("reminders", map, hashSet, hashSet2);
                h5.c_2 remindersFound = h5.c_2.a(db, "reminders");
                // The first mismatch returns failure with both descriptions, so social_links is
                // not checked when reminders fails.
                if (!remindersExpected.equals(remindersFound)) {
                    return new k_2.b_2("reminders(com.talnodor.reminders.Reminder).\n Expected:\n" + remindersExpected + "\n Found:\n" + remindersFound, false);
                }
                HashMap map2 = new HashMap(5);
                map2.put("id", new h5.c_2.a_2(1, 1, "id", "INTEGER", null, true));
                map2.put("name", new h5.c_2.a_2(0, 1, "name", "TEXT", null, false));
                map2.put("link", new h5.c_2.a_2(0, 1, "link", "TEXT", null, false));
                map2.put("position", new h5.c_2.a_2(0, 1, "position", "INTEGER", null, true));
                map2.put("visible", new h5.c_2.a_2(0, 1, "visible", "INTEGER", null, true));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                h5.c_2 socialLinksExpected = new h5.c_2("social_links", map2, hashSet3, hashSet4);
                h5.c_2 socialLinksFound = h5.c_2.a(db, "social_links");
                // Success only when both tables match exactly.
                if (socialLinksExpected.equals(socialLinksFound)) {
                    return new k_2.b_2(null, true);
                }
                return new k_2.b_2("social_links(com.talnodor.api.models.SocialLink).\n Expected:\n" + socialLinksExpected + "\n Found:\n" + socialLinksFound, false);
            }
        }, "b2c7250253254201388f8986e6bee43d", "555dd554866e37862ca048ccd8a76b60");
        Context context = config.a;
        return config.c.b(new k5.c_2.b_2(context, config.b, callback, false, false));
    }

    @Override // f5.j
    public final List<g5.a_2> f(Map<Class<Object>, Object> map) {
        return new ArrayList<>();
    }

    @Override // f5.j
    public final Set<Class<Object>> h() {
        return new HashSet<>();
    }

    @Override // f5.j
    public final Map<Class<?>, List<Class<?>>> i() {
        HashMap map = new HashMap();
        map.put(ReminderDao.class, Collections.emptyList());
        return map;
    }

    @Override // com.talnodor.reminders.AppDatabase
    public final ReminderDao reminderDao() {
        ReminderDaoImpl reminderDaoImpl;
        // Double-checked locking on a volatile field; the DAO is built once per database.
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
