/*
 * Keeps favorite podcast ids as a string set in the private "favorite_podcasts" preferences.
 * toggleFavorite reads the current set through getFavorites and writes back a changed copy.
 */
package app.library;

import android.content.SharedPreferences;

import com.talnodor.player.PlayerService;

import java.util.HashSet;
import java.util.Set;

/** Favoris (ids de podcasts) persistes en SharedPreferences. */
public final class FavoritesStore {

	public final SharedPreferences prefs;

	public FavoritesStore(PlayerService service) {
		prefs = service.getSharedPreferences("favorite_podcasts", 0);
	}

	public HashSet getFavorites() {
		HashSet<String> defaultValue = new HashSet();
		Set<String> favorites = prefs.getStringSet("favorites_set",defaultValue);
		// Returns a copy because the set handed back by SharedPreferences must not be modified;
		// callers may mutate this one.
		return new HashSet<String>(favorites);
	}


	public void toggleFavorite(String id) {
		boolean exists = getFavorites().contains(id);
		SharedPreferences p = prefs;
		// Removes the id when present and adds it when absent; apply() persists asynchronously.
		if (exists) {
			Set<String> favs = new HashSet(getFavorites());
			favs.remove(id);
			p.edit().putStringSet("favorites_set",favs).apply();
		} else {
			Set<String> favs = new HashSet(getFavorites());
			favs.add(id);
			p.edit().putStringSet("favorites_set",favs).apply();
		}
	}
}
