/*
 * Adapts a generic Consumer callback so that the list it receives is passed, with the stored
 * application, to ReminderScheduler.scheduleAll.
 */
package app.ui3;

import app.reminders.ReminderScheduler;

import com.talnodor.slyradiotv.MyApplication;

import java.util.List;
import java.util.function.Consumer;

// Hands the received list to the reminder scheduler.
public final class AppListConsumer implements Consumer {

    public final MyApplication application;

    public AppListConsumer(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void accept(Object o) {
        // Any value that is not a List throws a ClassCastException here, before scheduling starts.
        List list = (List) o; ReminderScheduler.scheduleAll(application, list);
    }
}
