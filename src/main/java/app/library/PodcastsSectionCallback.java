package app.library;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import app.core2.SearchTextUtils;

import app.chat2.w5_2;
import app.chat2.y1_2;

/** Callback de chargement paginee de la section Podcasts. */
public final class PodcastsSectionCallback implements gh.f_2<BasicResponse<PodcastsResponse>> {

	public final PlayerService service;
	public final rb.u_2 callback;
	public final int offset;
	public final int limit;
	public final y1_2.a_2 sectionConverter;

	public PodcastsSectionCallback(int offset, int limit, PlayerService service, y1_2.a_2 sectionConverter,rb.u_2 callback) {
		this.service = service;
		this.callback = callback;
		this.offset = offset;
		this.limit = limit;
		this.sectionConverter = sectionConverter;
	}


	@Override
	public void f(gh.d_2<BasicResponse<PodcastsResponse>> call, gh.c0_2<BasicResponse<PodcastsResponse>> result) {
		// Results that arrive after the service is destroyed are dropped.
		if (service.destroyed) {
			return;
		}
		// A failed or empty response gives null podcasts, which is passed as is to
		// buildPodcastItems.
		List<Podcast> podcasts = ((result.a.g() && (result.b != null)) && (result.b.getData() != null)) ? result.b.getData().getPodcasts() : null;
		PlayerService instance = service;
		ArrayList items = instance.buildPodcastItems(instance.getString(R.string.section_podcasts),podcasts);
		// The full item list is built first, and only the page chosen by offset and limit is sent
		// back.
		callback.k(l4.n_2.e(nb.a0_2.k(SearchTextUtils.paginate(offset,limit,items)),sectionConverter));
	}


	@Override
	public void g(gh.d_2<BasicResponse<PodcastsResponse>> call, Throwable t) {
		// A network failure reports code -5 with the localized network error text.
		l4.n_2 failed = l4.n_2.c(new w5_2(-5,service.getString(R.string.erreur_reseau)));
		callback.k(failed);
	}
}
