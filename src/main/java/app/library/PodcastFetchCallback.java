/*
 * Fills one slot of a shared MediaItem array after a podcast detail request, then signals through
 * onDone. A usable podcast is first cached on the service and saved under cacheDir at the given
 * position. Success, an unusable reply and a network failure all build the item from cacheKey and
 * the string array stored in params under paramKey. onDone runs once per callback, whether the
 * build succeeds or throws a RuntimeException.
 */
package app.library;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import androidx.media3.common.MediaItem;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastResponse;
import com.talnodor.player.PlayerService;

import java.io.File;
import java.util.HashMap;

import app.core2.PodcastStore;

/** Callback de fetch detail d'un podcast : cache l'info puis construit l'item. */
public final class PodcastFetchCallback implements Callback<BasicResponse<PodcastResponse>> {

	public final PlayerService service;
	public final File cacheDir;
	public final int position;
	public final MediaItem[] results;
	public final int index;
	public final String cacheKey;
	public final HashMap params;
	public final String paramKey;
	public final Runnable onDone;

	public PodcastFetchCallback(PlayerService service, File cacheDir, int position, MediaItem[] results, int index, String cacheKey, HashMap params, String paramKey, Runnable onDone) {
		this.service = service;
		this.cacheDir = cacheDir;
		this.position = position;
		this.results = results;
		this.index = index;
		this.cacheKey = cacheKey;
		this.params = params;
		this.paramKey = paramKey;
		this.onDone = onDone;
	}


	@Override
	public void onResponse(Call<BasicResponse<PodcastResponse>> call, Response<BasicResponse<PodcastResponse>> result) {
		try {
			if ((result.isSuccessful() && (result.body() != null)) && (result.body().getData() != null)) {
				// The podcast can be null even when data is present; nothing is cached then, but
				// the item is still built.
				Podcast podcast = (result.body().getData().getPodcast() != null)?result.body().getData().getPodcast():null;
				if ((podcast != null)) {
					PlayerService instance = PlayerService.instance;
					service.cachePodcastInfo(podcast);
					// A RuntimeException from either cache step skips the build, leaving
					// results[index] unchanged, and goes straight to onDone.
					PodcastStore.savePodcast(cacheDir,position,podcast);
				}
			}
			MediaItem[] mediaItemArray = results;
			int mediaItemArray1 = index;
			PlayerService instance = PlayerService.instance;
			// The params value is cast to String[]; a value of another type throws
			// ClassCastException, which the catch turns into just running onDone.
			mediaItemArray[mediaItemArray1] = service.buildPodcastItem(cacheKey,(String[])params.get(paramKey));
		} catch (RuntimeException e) {
			onDone.run();
			return;
		}
		onDone.run();
	}


	@Override
	public void onFailure(Call<BasicResponse<PodcastResponse>> call, Throwable t) {
		try {
			MediaItem[] mediaItemArray = results;
			int mediaItemArray1 = index;
			PlayerService instance = PlayerService.instance;
			// The failure path builds the item without any caching.
			mediaItemArray[mediaItemArray1] = service.buildPodcastItem(cacheKey,(String[])params.get(paramKey));
		} catch (RuntimeException e) {
			onDone.run();
			return;
		}
		onDone.run();
	}
}
