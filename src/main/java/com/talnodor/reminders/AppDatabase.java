/*
 * Room database giving access to ReminderDao, opened once per process as the file "sly.db".
 * getInstance uses double-checked locking on a volatile field and builds with the application
 * context, so the instance holds no Activity.
 */
package com.talnodor.reminders;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.reminders.ReminderDao;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public abstract ReminderDao reminderDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "sly.db");
                    // No migration is written: a schema change drops and recreates the tables.
                    builder.fallbackToDestructiveMigration();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }
}
