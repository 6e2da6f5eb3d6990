// Library cases R8 merged into login.auth.LoginResultHandler (firebase-messaging: EnhancedIntentService
// intent hand-off, RequestDeduplicator cleanup). Not built.
import android.content.Intent;
import com.google.android.gms.tasks.Continuation;
import messaging.IntentHandler;
import messaging.TaskRegistry;

    // in onComplete(Task):
            case 1:
                IntentHandler intentHandler = (IntentHandler) target;
                Intent intent = (Intent) payload;
                intentHandler.handleIntent(intent);
                return;

    @Override
    public final Object then(Task task) {
        TaskRegistry registry = (TaskRegistry) this.target;
        String str = (String) this.payload;

        // The pending entry is dropped whatever the task's outcome. The removal locks on the
        // registry instance.
        synchronized (registry) {
            registry.pending.remove(str);
        }
        // The same task is returned unchanged, so the chain continues with its original result or
        // failure.
        return task;
    }
