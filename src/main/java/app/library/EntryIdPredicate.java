/*
 * Matches a SavedPodcast whose podcastId equals the given string; another type throws
 * ClassCastException, a null podcastId NullPointerException.
 */
package app.library;

import java.util.function.Predicate;

import app.library.SavedPodcastStore.SavedPodcast;

public final class EntryIdPredicate implements Predicate {
    public final String expectedId;

    public EntryIdPredicate(String expectedId) {
        this.expectedId = expectedId;
    }

    @Override
    public final boolean test(Object object) {
        return ((SavedPodcast) object).podcastId.equals(expectedId);
    }
}
