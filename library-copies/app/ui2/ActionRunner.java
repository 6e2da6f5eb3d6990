// Library method cut from src/main/java/app/ui2/ActionRunner.java (not built): transport-runtime
// DefaultScheduler.lambda$schedule$0 (persist then schedule inside the critical section), merged by R8 into
// the app's avatar-pick holder; implemented SyncGuard.Block.
import app.events.EventContext;
import app.events.EventRecord;
import app.scheduling.EventDispatcher;
import app.sync.SyncGuard;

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
