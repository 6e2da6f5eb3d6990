/*
 * Serves one page of the Podcasts section. The whole list from the reply is built into items under
 * the localized section name, then cut by SearchTextUtils.paginate using offset and limit. The
 * page is published on the future with the stored params. A failed request completes the future
 * with a network error instead. A response arriving after the service is flagged destroyed leaves
 * the future unset.
 */
package app.library;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import androidx.media3.session.MediaLibraryService.LibraryParams;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;
import androidx.media3.session.SessionError;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import app.core2.SearchTextUtils;


/** Callback de chargement paginee de la section Podcasts. */
public final class PodcastsSectionCallback implements Callback<BasicResponse<PodcastsResponse>> {

	public final PlayerService service;
	public final SettableFuture callback;
	public final int offset;
	public final int limit;
	public final LibraryParams sectionConverter;

	public PodcastsSectionCallback(int offset, int limit, PlayerService service, LibraryParams sectionConverter,SettableFuture callback) {
		this.service = service;
		this.callback = callback;
		this.offset = offset;
		this.limit = limit;
		this.sectionConverter = sectionConverter;
	}


	@Override
	public void onResponse(Call<BasicResponse<PodcastsResponse>> call, Response<BasicResponse<PodcastsResponse>> result) {
		if (service.destroyed) {
			return;
		}
		// An unsuccessful reply or missing body gives null, which still goes through building and
		// paging rather than the error path.
		List<Podcast> podcasts = ((result.isSuccessful() && (result.body() != null)) && (result.body().getData() != null)) ? result.body().getData().getPodcasts() : null;
		PlayerService instance = service;
		ArrayList items = instance.buildPodcastItems(instance.getString(R.string.section_podcasts),podcasts);
		// Paging is applied locally to the built items, so every page request builds the whole
		// list first.
		callback.set(LibraryResult.ofItemList(ImmutableList.copyOf(SearchTextUtils.paginate(offset,limit,items)),sectionConverter));
	}


	@Override
	public void onFailure(Call<BasicResponse<PodcastsResponse>> call, Throwable t) {
		LibraryResult failed = LibraryResult.ofError(new SessionError(-5,service.getString(R.string.erreur_reseau)));
		callback.set(failed);
	}
}
