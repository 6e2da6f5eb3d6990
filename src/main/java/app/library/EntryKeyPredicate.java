/*
 * True for a SavedPodcast whose podcastId equals the stored string; other types throw
 * ClassCastException, null podcastId NullPointerException.
 */
package app.library;

import java.util.function.Predicate;

import app.library.SavedPodcastStore.SavedPodcast;

public final class EntryKeyPredicate implements Predicate {
    public final String expectedKey;

    public EntryKeyPredicate(String expectedKey) {
        this.expectedKey = expectedKey;
    }

    @Override
    public final boolean test(Object obj) {
        return ((SavedPodcast) obj).podcastId.equals(expectedKey);
    }
}
