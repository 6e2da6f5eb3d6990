/*
 * Loads recent podcasts from the network, builds them into items for key, and hands them to
 * onLoaded. A non-empty server list is also written as JSON to "recent_podcasts.json" under the
 * cache's "auto" folder. When the reply yields no items, results from searchRecentPodcasts replace
 * it; a failed request also uses them. Only a failed request with no local results completes
 * onError. A response arriving after the service is flagged destroyed is dropped.
 */
package app.library;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import com.google.gson.Gson;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.SessionError;

import android.content.Context;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core2.PodcastFiles;


/** Callback de chargement des podcasts recents : mise en cache + repli sur les donnees locales. */
public final class PodcastsFetchCallback implements Callback<BasicResponse<PodcastsResponse>> {

	public final PlayerService service;
	public final String key;
	public final PagedResultConsumer onLoaded;
	public final SettableFuture onError;

	public PodcastsFetchCallback(PlayerService service, String key, PagedResultConsumer onLoaded, SettableFuture onError) {
		this.service = service;
		this.key = key;
		this.onLoaded = onLoaded;
		this.onError = onError;
	}


	@Override
	public void onResponse(Call<BasicResponse<PodcastsResponse>> call, Response<BasicResponse<PodcastsResponse>> result) {
		if (service.destroyed) {
			return;
		}
		List<Podcast> podcasts = ((result.isSuccessful() && (result.body() != null)) && (result.body().getData() != null)) ? result.body().getData().getPodcasts() : null;
		// podcasts may be null here and is passed to buildPodcastItems as is.
		ArrayList items = service.buildPodcastItems(key,podcasts);
		if (!items.isEmpty()) {
			Context context = service;
			// Only a non-empty server list is written, so an empty reply never overwrites the
			// cached file.
			if (podcasts != null && !podcasts.isEmpty()) {
				try {
					File cacheDir = new File(context.getCacheDir(), "auto");
					String json = new Gson().toJson(podcasts);
					PodcastFiles.writeJsonAtomic(cacheDir,"recent_podcasts.json",json);
				} catch (RuntimeException localLoadFailed) {
				}
			}
		} else {
			String key = this.key;
			PlayerService context = service;
			// Falls back to local search. Even an empty local result goes to onLoaded here,
			// whereas onFailure reports an error in that case.
			items = PlayerService.searchRecentPodcasts(context,key);
		}
		onLoaded.accept(items);
	}


	@Override
	public void onFailure(Call<BasicResponse<PodcastsResponse>> call, Throwable error) {
		String key = this.key;
		PlayerService context = service;
		ArrayList localItems = PlayerService.searchRecentPodcasts(context,key);
		// With no local results, the future gets an error result with code -5 and the localized
		// network-error message.
		if (localItems.isEmpty()) {
			LibraryResult result = LibraryResult.ofError(new SessionError(-5,context.getString(R.string.erreur_reseau)));
			onError.set(result);
		} else {
			onLoaded.accept(localItems);
		}
	}
}
