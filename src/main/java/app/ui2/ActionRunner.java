package app.ui2;

import app.events.EventContext;
import app.events.EventRecord;
import app.scheduling.EventDispatcher;
import app.sync.SyncGuard;

/**
 * Stores the event record for its context, then schedules that context.
 */
public final class ActionRunner implements SyncGuard.Block {

    public final Object handler;
    public final Object item;
    public final Object result;

    public ActionRunner(Object handler, Object item, Object result) {
        this.handler = handler;
        this.item = item;
        this.result = result;
    }

    @Override
    public Object execute() {
        // The casts throw if the constructor received objects of other types.
        EventDispatcher handler = (EventDispatcher) this.handler;
        EventContext item = (EventContext) this.item;
        EventRecord result = (EventRecord) this.result;
        // The record is stored before scheduling, so the scheduled context can already find it.
        handler.store.persist(item, result);
        handler.scheduler.schedule(item, 1);
        return null;
    }
}
