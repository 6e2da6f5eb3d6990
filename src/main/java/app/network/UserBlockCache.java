package app.network;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.talnodor.api.models.UserBlockStatus;

import java.util.HashMap;

import v8.w_2;
import v8.x_2;

/**
 * Cache in-memory pour les statuts de blocage par utilisateur.
 * Purge auto : entrée expirée après 5 min.
 */
public final class UserBlockCache implements Continuation {

    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long CACHE_VALIDITY_MS = 5 * 60 * 1000; // 5 minutes

    /**
     * Each constructor fixes what the two fields hold. The no-arg one stores maps for the cache
     * methods, the other a client and a Bundle for then(). The casts below depend on this.
     */
    public final Object statuses;
    public final Cloneable timestamps;

    public UserBlockCache(v8.c_2 statuses, Bundle timestamps) {
        this.statuses = statuses;
        this.timestamps = timestamps;
    }

    public static UserBlockCache instance;

    public UserBlockCache() {
        this.statuses = new HashMap<Integer, UserBlockStatus>();
        this.timestamps = new HashMap<Integer, Long>();
    }

    public static synchronized UserBlockCache getInstance() {
        if (instance == null) {
            instance = new UserBlockCache();
        }
        return instance;
    }

    /**
     * Récupère le statut de blocage depuis le cache, null si expiré.
     */
    public UserBlockStatus getBlockStatus(int userId) {
        Long lastCheck = ((HashMap<Integer, Long>) timestamps).get(userId);
        // Expiry is checked only on read. An entry with no timestamp never expires, and an age of
        // exactly 300,000 ms still counts as valid.
        if (lastCheck != null && System.currentTimeMillis() - lastCheck > CACHE_VALIDITY_MS) {
            evict(userId);
            return null;
        }
        // Returns null for a user that was never cached.
        return ((HashMap<Integer, UserBlockStatus>) statuses).get(userId);
    }

    public void evict(int userId) {
        ((HashMap<Integer, UserBlockStatus>) statuses).remove(userId);
        ((HashMap<Integer, Long>) timestamps).remove(userId);
    }

    @Override
    public Object then(Task task) {
        v8.c_2 client = (v8.c_2) statuses;
        Bundle callback = (Bundle) timestamps;
        // A failed task is passed through unchanged.
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle result = (Bundle) task.getResult();
        // The follow-up call runs only when the result holds this key. Otherwise the original task
        // is returned.
        return result != null && result.containsKey("google.messenger")
                ? client.a(callback).onSuccessTask(x_2.a, w_2.a) : task;
    }
}
