/*
 * Keeps the podcast id in a raw HashMap and bases equality, hashing and the text form on that
 * single value.
 */
package app.ui2;

import java.util.HashMap;

/**
 * Arguments of the podcast details screen: a single {@code int} kept in a
 * map under "podcast_id".
 */
public final class PodcastDetailsArgs {

    public final HashMap arguments = new HashMap();

    public int getPodcastId() {
        // Unboxing throws NullPointerException when "podcast_id" is absent, so callers must store
        // the id first.
        return ((Integer) arguments.get("podcast_id")).intValue();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PodcastDetailsArgs that = (PodcastDetailsArgs) object;
        // Two instances without the key are equal, while one with the key and one without are not.
        if (arguments.containsKey("podcast_id") != that.arguments.containsKey("podcast_id")) {
            return false;
        }
        return !arguments.containsKey("podcast_id") || getPodcastId() == that.getPodcastId();
    }

    @Override
    public int hashCode() {
        // For example, a podcast id of 7 gives a hash of 38.
        return 31 + getPodcastId();
    }

    @Override
    public String toString() {
        return "FragmentPodcastsDetailsArgs{"
                + "podcastId=" + getPodcastId() + "}";
    }
}
