/*
 * Keeps saved podcasts as a JSON array under "saved_podcasts" in private preferences. The list is
 * loaded once in the constructor with Gson, and save rewrites it whole. addSaved puts a new entry
 * at the front, tagged "saved", and skips the add when EntryIdPredicate matches an existing entry.
 */
package app.library;

import com.google.gson.Gson;

import android.content.SharedPreferences;

import com.talnodor.player.PlayerService;

import java.util.ArrayList;
import java.util.List;

/** Store local pour sauvegarder des podcasts avec tags */
public final class SavedPodcastStore {

	public final SharedPreferences prefs;
	public List<SavedPodcast> savedPodcasts;
	public final Gson json;

	public static final class SavedPodcast {

		public String podcastId;

		public ArrayList tags;
	}


	public SavedPodcastStore(PlayerService service) {
		service.getApplicationContext();
		prefs = service.getSharedPreferences("saved_podcasts_prefs", 0);
		json = new Gson();
		savedPodcasts = new ArrayList<>();
		// A missing key reads as "[]", an empty list; a stored JSON null yields null, which is
		// replaced below.
		String jsonStr = prefs.getString("saved_podcasts", "[]");
		java.lang.reflect.Type listType = new ItemListType().getType();
		savedPodcasts = (List) json.fromJson(jsonStr,listType);
		if (savedPodcasts == null) {
			savedPodcasts = new ArrayList<>();
		}
		// Echoue si la liste relue contient un element nul
		for (SavedPodcast p:savedPodcasts) {
			p.getClass();
		}
		savedPodcasts.size();
	}


	public void addSaved(String podcastId) {
		boolean alreadySaved = savedPodcasts.stream().anyMatch(new EntryIdPredicate(podcastId));
		if ((alreadySaved)) {
			return;
		}
		SavedPodcast podcast = new SavedPodcast();
		podcast.podcastId = podcastId;
		System.currentTimeMillis();
		podcast.tags = new ArrayList();
		if ((!podcast.tags.contains("saved"))) {
			podcast.tags.add("saved");
		}
		// Inserting at index 0 keeps the newest entry first, and save persists the change right
		// away.
		savedPodcasts.add(0,podcast);
		save();
	}


	public void save() {
		// The whole list is serialized on each save, not only the changed entry.
		String jsonStr = json.toJson(savedPodcasts);
		prefs.edit().putString("saved_podcasts",jsonStr).apply();
	}
}
