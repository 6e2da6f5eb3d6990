/*
 * Tests a SavedPodcast's podcastId against the stored string; other types throw
 * ClassCastException, a null podcastId NullPointerException.
 */
package app.library;

import java.util.function.Predicate;

import app.library.SavedPodcastStore.SavedPodcast;

public final class EntryNamePredicate implements Predicate {
    public final String expectedName;

    public EntryNamePredicate(String expectedName) {
        this.expectedName = expectedName;
    }

    @Override
    public final boolean test(Object obj) {
        return ((SavedPodcast) obj).podcastId.equals(expectedName);
    }
}
