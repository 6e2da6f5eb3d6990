package app.library;

import app.network.ApiClient;
import app.network.RadioApiService;

import com.talnodor.api.models.Podcast;

import java.util.ArrayList;

/**
 * Podcast list plus the index of the current podcast, -1 for none. Anyone changing items or
 * currentIndex must hold this object's monitor, as these methods do.
 */
public final class PodcastQueue {

    public ArrayList<Podcast> items = new ArrayList<>();
    public int currentIndex = -1;

    public final RadioApiService api = ApiClient.getService();

    public synchronized void removeItem(int index) {

        if (index < 0 || index >= items.size()) return;

        if (index == currentIndex) return; // ne pas supprimer le courant

        items.remove(index);

        // Removing an item before the current one shifts it down, so currentIndex still points at
        // the same podcast.
        if (index < currentIndex) currentIndex--;

    }

    // ── Accesseurs ────────────────────────────────────────────────────────────

    /** Prochain podcast dans la file (null si on est à la fin). */
    public synchronized Podcast next() {
        // With currentIndex -1 this returns the first item, while hasNext returns false.
        if (currentIndex + 1 < items.size()) {
            return items.get(currentIndex + 1);
        }
        return null;
    }

    /** Vrai si un podcast suivant existe dans la file. */
    public synchronized boolean hasNext() {
        return currentIndex >= 0 && currentIndex < items.size() - 1;
    }

    /** Tous les éléments après l'actuel. */
    public synchronized ArrayList<Podcast> getUpcoming() {
        if (currentIndex < 0 || items.isEmpty()) return new ArrayList<>();
        int start = Math.min(currentIndex + 1, items.size());
        return new ArrayList<>(items.subList(start, items.size()));
    }

}
