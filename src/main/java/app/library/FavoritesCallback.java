package app.library;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.FavoritesResponse;
import com.talnodor.player.PlayerService;

import java.util.List;

import app.chat2.y1_2;

/** Callback de la collecte des favoris : publie les elements de la section ou lance le repli. */
public final class FavoritesCallback implements gh.f_2<BasicResponse<FavoritesResponse>> {

	public final PlayerService service;
	public final rb.u_2 callback;
	public final String sectionKey;
	public final y1_2.a_2 responder;
	public final DispatchRunnable onFailure;

	public FavoritesCallback(PlayerService service, rb.u_2 callback, String sectionKey, y1_2.a_2 responder, DispatchRunnable onFailure) {
		this.service = service;
		this.callback = callback;
		this.sectionKey = sectionKey;
		this.responder = responder;
		this.onFailure = onFailure;
	}


	@Override
	public void f(gh.d_2<BasicResponse<FavoritesResponse>> call, gh.c0_2<BasicResponse<FavoritesResponse>> result) {
		// Podcasts are read only when the call succeeded and both body and data are non-null. Any
		// other case gives null and runs onFailure.
		List<Podcast> podcasts = ((result.a.g() && (result.b != null)) && (result.b.getData() != null)) ? result.b.getData().getPodcasts() : null;
		// An empty but non-null list still counts as success and publishes an empty section.
		if ((podcasts != null)) {
			PlayerService instance = PlayerService.instance;
			callback.k(l4.n_2.e(nb.a0_2.k(service.buildPodcastItems(sectionKey,podcasts)),responder));
			return;
		}
		onFailure.run();
	}


	@Override
	public void g(gh.d_2<BasicResponse<FavoritesResponse>> call, Throwable t) {
		// Transport errors use the same fallback as an unusable response.
		onFailure.run();
	}
}
