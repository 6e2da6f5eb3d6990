/*
 * Turns a remote response into a value returned through rb.l_2.J. When the response code is 0, its
 * payload is present and the payload's offline flag is true, it may schedule a SessionTask for the
 * cache key on the store's session, then returns a success stamped with elapsedRealtime.
 * Scheduling depends on a nonzero policy ttl, a non-empty key and the redirection check. Every
 * other case returns a failure carrying the response's nonzero code, or -3.
 */
package app.chat2;

import android.os.SystemClock;
import android.text.TextUtils;

import app.tasks.SessionTask;

public final class CacheLookupFunction implements rb.f_2 {
    public final BrowseItem.CachePolicy cachePolicy;

    public final PageRequest.Store cacheStore;
    public final String cacheKey;
    public final PageRequest.Callback callback;

    public CacheLookupFunction(BrowseItem.CachePolicy cachePolicy, PageRequest.Store cacheStore, String cacheKey, PageRequest.Callback callback) {
        this.cachePolicy = cachePolicy;
        this.cacheStore = cacheStore;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public final rb.q_2 apply(Object remoteResponse) {
        Object item;
        Boolean offlineAvailable;
        SettingsFragment response = (SettingsFragment) remoteResponse;
        // Fallback status for a response with code 0 whose payload is null or whose offline flag
        // isn't true; any nonzero code replaces it.
        int responseStatus = -3;
        if (response.code == 0) {
            item = response.payload;
            if (item != null) {
                offlineAvailable = ((d2.x_2) item).d.q;
                // A null Boolean counts as false, so the response falls through to the failure
                // path.
                if (offlineAvailable != null && offlineAvailable) {
                    BrowseItem.CachePolicy policy = this.cachePolicy;
                    // A ttl of 0 skips scheduling but still returns the success value below.
                    if (policy.ttl != 0) {
                        PageRequest.Store store = this.cacheStore;
                        BrowseSession targetSession = (LibraryBrowseSession) store.session;
                        String key = this.cacheKey;
                        // A null or empty key throws out of apply before any task is scheduled.
                        if (TextUtils.isEmpty(key)) {
                            throw new IllegalArgumentException();
                        }
                        // When redirection applies, the session's own policy is used; nothing runs if it has none
                        if (!targetSession.redirectEnabled || !targetSession.shouldRedirect(policy)
                                || (policy = targetSession.lookup()) != null) {
                            targetSession.execute(policy, new SessionTask(targetSession, key, this.callback, 2));
                        }
                    }
                    // The success value has code 0, the current elapsedRealtime and no payload.
                    return rb.l_2.J(new SettingsFragment<>(0, SystemClock.elapsedRealtime(), null, null, null, 1));
                }
            }
        }
        if (response.code != 0) {
            responseStatus = response.code;
        }
        return rb.l_2.J(SettingsFragment.failure(responseStatus));
    }
}
