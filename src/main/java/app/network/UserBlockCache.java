package app.network;

import com.talnodor.api.models.UserBlockStatus;

import java.util.HashMap;

/**
 * Cache in-memory pour les statuts de blocage par utilisateur.
 * Purge auto : entrée expirée après 5 min.
 */
public final class UserBlockCache {

    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long CACHE_VALIDITY_MS = 5 * 60 * 1000; // 5 minutes

    public final Object statuses;
    public final Cloneable timestamps;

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
}
