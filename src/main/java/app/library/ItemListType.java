/*
 * Carries the full List<SavedPodcast> type so Gson builds SavedPodcast elements.
 */
package app.library;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.library.SavedPodcastStore.SavedPodcast;

public final class ItemListType extends TypeToken<List<SavedPodcast>> {
}
