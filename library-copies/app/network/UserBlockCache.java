// Library cases cut from src/main/java/app/network/UserBlockCache.java (R8 merged them into it):
// play-services-cloud-messaging Rpc "google.messenger" continuation. Not built.
package app.network;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import v8.w_2;
import v8.x_2;

public final class UserBlockCache implements Continuation {

    /**
     * statuses and timestamps hold the client and the request bundle, which then casts back.
     */
    public UserBlockCache(v8.c_2 statuses, Bundle timestamps) {
        this.statuses = statuses;
        this.timestamps = timestamps;
    }

    @Override
    public Object then(Task task) {
        v8.c_2 client = (v8.c_2) statuses;
        Bundle callback = (Bundle) timestamps;
        // A failed task is passed through unchanged. So is a success whose bundle is null or lacks
        // the google.messenger key. Only that key makes client.a run with the stored bundle,
        // chained through onSuccessTask.
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle result = (Bundle) task.getResult();
        return result != null && result.containsKey("google.messenger")
                ? client.a(callback).onSuccessTask(x_2.a, w_2.a) : task;
    }
}
