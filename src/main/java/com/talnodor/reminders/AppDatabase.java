package com.talnodor.reminders;

import android.content.Context;

import f5.i_2;
import f5.j;

import app.reminders.ReminderDao;

public abstract class AppDatabase extends j {
    /**
     * Volatile so double-checked locking never exposes a half-built database.
     */
    public static volatile AppDatabase instance;

    public abstract ReminderDao reminderDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding on to an activity;
                    // the file is "sly.db".
                    j.a_2 builder = i_2.a(context.getApplicationContext(), AppDatabase.class, "sly.db");
                    builder.l = false;
                    builder.m = true;
                    instance = (AppDatabase) builder.b();
                }
            }
        }
        return instance;
    }
}
