package app.dispatch;

import android.content.Context;
import android.view.View;

import callbacks.ResultCompleter;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.reminders.AppDatabase;

import concurrent.CallbackTask;

import handlers.PayloadHandler;

import app.util.AppUtils;

import listeners.ListenerEvent;

import app.player.PlaybackEvent;

import app.ui3.NewsDetailsAction;
import app.ui3.ShowsDetailsAction;

import payloads.Payload;

import util.ConstantsHolder;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * One runnable for several actions chosen by runnableId; runnableObjectId and arg must match that
 * case's casts, and ids above 4 use the default case.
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
            case 0:
                EventDispatcher eventDispatcher = (EventDispatcher) this.runnableObjectId;
                final PlaybackEvent newQueueSize = (PlaybackEvent) argument;
                androidx.media3.exoplayer.e_2.b_2 listener = eventDispatcher.eventListener;
                int sdkInt = ConstantsHolder.SDK_INT;
                androidx.media3.exoplayer.e_2 player = listener.this$0;
                // h0 is set before event 25 is sent with the same value.
                player.h0 = newQueueSize;
                player.l.sendEvent(25, new ListenerEvent(newQueueSize, 5));
                return;

            case 1:
                AppUtils.navigateSafely((View) runnableObjectId, (NewsDetailsAction) argument);
                return;
            case 2:
                CallbackTask task = (CallbackTask) argument;
                Callable callable = (Callable) runnableObjectId;
                ResultCompleter completer = task.this$0;
                try {
                    // Any Exception from call goes to fail; an Error is not caught and leaves
                    // completer untouched.
                    completer.complete(callable.call());
                    return;
                } catch (Exception e) {
                    completer.fail(e);
                    return;
                }
            case 3:
                HomeFragment homeFragment = (HomeFragment) runnableObjectId;
                ShowsDetailsAction action = (ShowsDetailsAction) argument;
                // requireView throws IllegalStateException if the fragment currently has no view.
                AppUtils.navigateSafely(homeFragment.requireView(), action);
                return;
            case 4:
                PayloadHandler handler = (PayloadHandler) runnableObjectId;
                Payload payload = (Payload) argument;
                handler.handle(payload);
                return;
            default:
                Context context = (Context) runnableObjectId;
                Consumer consumer = (Consumer) argument;
                // All reminders are read synchronously on the thread running this task and handed
                // to consumer.
                consumer.accept(AppDatabase.getInstance(context).reminderDao().getAll());

                return;
        }
    }
}
