package app.library;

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

import app.chat2.w5_2;

/** Callback de chargement des podcasts recents : mise en cache + repli sur les donnees locales. */
public final class PodcastsFetchCallback implements gh.f_2<BasicResponse<PodcastsResponse>> {

	public final PlayerService service;
	public final String key;
	public final PodcastItemsConsumer onLoaded;
	public final rb.u_2 onError;

	public PodcastsFetchCallback(PlayerService service, String key, PodcastItemsConsumer onLoaded, rb.u_2 onError) {
		this.service = service;
		this.key = key;
		this.onLoaded = onLoaded;
		this.onError = onError;
	}


	@Override
	public void f(gh.d_2<BasicResponse<PodcastsResponse>> call, gh.c0_2<BasicResponse<PodcastsResponse>> result) {
		// Results that arrive after the service is destroyed are dropped.
		if (service.destroyed) {
			return;
		}
		List<Podcast> podcasts = ((result.a.g() && (result.b != null)) && (result.b.getData() != null)) ? result.b.getData().getPodcasts() : null;
		ArrayList items = service.buildPodcastItems(key,podcasts);
		if (!items.isEmpty()) {
			Context context = service;
			// The disk cache is written only when the network returned podcasts. A write failure
			// is ignored, and the built items are still delivered.
			if (podcasts != null && !podcasts.isEmpty()) {
				try {
					File cacheDir = new File(context.getCacheDir(), "auto");
					String json = new td.i_2().i(podcasts);
					PodcastFiles.writeJsonAtomic(cacheDir,"recent_podcasts.json",json);
				} catch (RuntimeException localLoadFailed) {
				}
			}
		} else {
			// When no items were built from the network, this falls back to the locally cached
			// recent podcasts.
			String key = this.key;
			PlayerService context = service;
			items = PlayerService.loadRecentPodcasts(context,key);
		}
		onLoaded.accept(items);
	}


	@Override
	public void g(gh.d_2<BasicResponse<PodcastsResponse>> call, Throwable error) {
		String key = this.key;
		PlayerService context = service;
		// Local items are used if there are any. Otherwise the error callback gets code -5 with
		// the network error text.
		ArrayList localItems = PlayerService.loadRecentPodcasts(context,key);
		if (localItems.isEmpty()) {
			l4.n_2 result = l4.n_2.c(new w5_2(-5,context.getString(R.string.erreur_reseau)));
			onError.k(result);
		} else {
			onLoaded.accept(localItems);
		}
	}
}
