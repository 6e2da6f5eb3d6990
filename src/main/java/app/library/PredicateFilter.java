/*
 * Predicate with two modes chosen by kind. Kind 0 compares a playlist entry's URL with the stored
 * String. Any other kind compares a GiphyGif's id with the stored GiphyGif's id. The ref must have
 * the type its kind expects, or the cast fails.
 */
package app.library;

import com.talnodor.api.models.GiphyGif;
import com.talnodor.player.PlaylistManager;

import java.util.function.Predicate;

// Matches a playlist entry by URL (kind 0) or a GIF by id (other kinds).
public final class PredicateFilter implements Predicate {
    public final int kind;
    public final Object ref; // URL String or GiphyGif

    public PredicateFilter(Object ref, int kind) {
        this.kind = kind;
        this.ref = ref;
    }

    @Override
    public final boolean test(Object value) {
        switch (kind) {
            case 0: {
                PlaylistManager.PlaylistEntry other = (PlaylistManager.PlaylistEntry) value;
                String targetUrl = (String) ref;
                return other.url.equals(targetUrl);
            }
            default: {
                GiphyGif target = (GiphyGif) ref;
                GiphyGif other = (GiphyGif) value;
                // A gif with a null id never matches, even when the target's id is also null.
                return other.getId() != null && other.getId().equals(target.getId());
            }
        }
    }
}
