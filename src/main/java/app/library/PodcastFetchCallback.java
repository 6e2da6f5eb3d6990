package app.library;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastResponse;
import com.talnodor.player.PlayerService;

import java.io.File;
import java.util.HashMap;

import app.core2.PodcastStore;

/** Callback de fetch detail d'un podcast : cache l'info puis construit l'item. */
public final class PodcastFetchCallback implements gh.f_2<BasicResponse<PodcastResponse>> {

	public final PlayerService service;
	public final File cacheDir;
	public final int position;
	public final d2.x_2[] results;
	public final int index;
	public final String cacheKey;
	public final HashMap params;
	public final String paramKey;
	public final Runnable onDone;

	public PodcastFetchCallback(PlayerService service, File cacheDir, int position, d2.x_2[] results, int index, String cacheKey, HashMap params, String paramKey, Runnable onDone) {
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
	public void f(gh.d_2<BasicResponse<PodcastResponse>> call, gh.c0_2<BasicResponse<PodcastResponse>> result) {
		try {
			// Podcast info is cached only for a successful response that carries a podcast. The
			// item is built either way.
			if ((result.a.g() && (result.b != null)) && (result.b.getData() != null)) {
				Podcast podcast = (result.b.getData().getPodcast() != null)?result.b.getData().getPodcast():null;
				if ((podcast != null)) {
					PlayerService instance = PlayerService.instance;
					service.cachePodcastInfo(podcast);
					PodcastStore.savePodcast(cacheDir,position,podcast);
				}
			}
			d2.x_2[] mediaItemArray = results;
			int mediaItemArray1 = index;
			PlayerService instance = PlayerService.instance;
			// Each request fills only its own index in the shared results array.
			mediaItemArray[mediaItemArray1] = service.buildPodcastItem(cacheKey,(String[])params.get(paramKey));
		} catch (RuntimeException e) {
			onDone.run();
			return;
		}
		onDone.run();
	}


	@Override
	public void g(gh.d_2<BasicResponse<PodcastResponse>> call, Throwable t) {
		// On a network failure the item is still built from the cache key and params.
		try {
			d2.x_2[] mediaItemArray = results;
			int mediaItemArray1 = index;
			PlayerService instance = PlayerService.instance;
			mediaItemArray[mediaItemArray1] = service.buildPodcastItem(cacheKey,(String[])params.get(paramKey));
		} catch (RuntimeException e) {
			onDone.run();
			return;
		}
		onDone.run();
	}
}
