/*
 * The app's own deferred task. The minified app's shrinker placed this class in the date picker's
 * package under a short name; its callers name it so, and it holds only app code.
 */
package com.google.android.material.datepicker;

import android.os.Handler;
import android.os.Looper;

import com.talnodor.fragment.FragmentNotiShows;
import com.talnodor.reminders.AppDatabase;

import java.util.ArrayList;

import app.dispatch.DispatchTask;

/**
 * kind 1: once the reminders are reconciled with the server, the stored reminders are read off the
 * main thread and handed to the reminders screen on the main thread.
 */
public final class h_2 implements Runnable {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // AlarmService's 12 s timeout: a stream still not prepared gives way to the local
                // alarm sound.
                com.talnodor.slyradiotv.AlarmService service = (com.talnodor.slyradiotv.AlarmService) this.target;
                if (!service.prepared) service.playFallbackSound();
                return;
            }
            case 4: {
                // MainActivity's lyrics fallback found no lyrics on the station's server: the
                // loading dialog closes and the "no lyrics" sheet is shown.
                com.talnodor.slyradiotv.MainActivity activity = ((com.talnodor.slyradiotv.MainActivity.ProgressCallback) this.target).activity;
                if (activity.drawerToggle != null) {
                    activity.drawerToggle.dismiss();
                    activity.drawerToggle = null;
                }
                activity.lyricsAlertDialog = null;
                activity.showNoLyricsSheet();
                return;
            }
            default: {
                FragmentNotiShows fragment = (FragmentNotiShows) this.target;
                android.content.Context context = fragment.getContext();
                if (context == null) return;
                android.content.Context appContext = context.getApplicationContext();
                new Thread(() -> {
                    ArrayList reminders = AppDatabase.getInstance(appContext).reminderDao().getAll();
                    new Handler(Looper.getMainLooper()).post(new DispatchTask(3, fragment, reminders));
                }).start();
                return;
            }
        }
    }
}
