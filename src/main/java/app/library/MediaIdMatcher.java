/*
 * Tests a playlist entry by exact, case-sensitive equality between its URL and the stored target
 * id.
 */
package app.library;

import com.talnodor.player.PlaylistManager;

import java.util.function.Predicate;

// Matches a playlist entry by its URL.
public final class MediaIdMatcher implements Predicate {
    public final String targetId;

    public MediaIdMatcher(String targetId) { this.targetId = targetId; }

    @Override
    public final boolean test(Object entry) {
        // The unchecked cast means only PlaylistEntry values may be tested.
        return ((PlaylistManager.PlaylistEntry) entry).url.equals(targetId);
    }
}
