/*
 * Carries an id, a target and an argument, and on run either navigates to news or show details or
 * loads every reminder and passes the list to a consumer. Navigation uses the given view for news
 * and the fragment's view for shows. The reminder case gets its database from the target used as a
 * Context.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.reminders.AppDatabase;

import app.util.AppUtils;

import app.ui3.NewsDetailsAction;
import app.ui3.ShowsDetailsAction;

import java.util.function.Consumer;

/**
 * One runnable for several actions chosen by runnableId; runnableObjectId and arg must match that
 * case's casts, and ids other than 1 and 3 use the default case.
 */
public final class ActionRunnable implements Runnable {

    public final int runnableId;
    public final Object runnableObjectId;
    public final Object arg;

    public ActionRunnable(int run_ID, Object obj, Object obj2) {
        this.runnableId = run_ID;
        this.runnableObjectId = obj;
        this.arg = obj2;
    }

    @Override
    public final void run() {
        int id = this.runnableId;

        Object argument = this.arg;

        switch (id) {
            case 1:
                AppUtils.navigateSafely((View) runnableObjectId, (NewsDetailsAction) argument);
                return;
            case 3:
                HomeFragment homeFragment = (HomeFragment) runnableObjectId;
                ShowsDetailsAction action = (ShowsDetailsAction) argument;
                // requireView throws if the fragment has no view when this runs, for example after
                // its view was destroyed.
                AppUtils.navigateSafely(homeFragment.requireView(), action);
                return;
            default:
                Context context = (Context) runnableObjectId;
                Consumer consumer = (Consumer) argument;
                // The query and the consumer call both run on whatever thread executes run, so the
                // caller picks that thread.
                consumer.accept(AppDatabase.getInstance(context).reminderDao().getAll());

                return;
        }
    }
}
