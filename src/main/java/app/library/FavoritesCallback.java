/*
 * Handles the reply to a favorites request for the media library. A usable podcast list is built
 * into items for sectionKey and published on the future with the stored params. A transport
 * failure and an unusable response both run the same onFailure runnable, and this class leaves the
 * future unset in those cases.
 */
package app.library;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import androidx.media3.session.MediaLibraryService.LibraryParams;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;

import com.talnodor.api.models.Podcast;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.FavoritesResponse;
import com.talnodor.player.PlayerService;

import java.util.List;


/** Callback de la collecte des favoris : publie les elements de la section ou lance le repli. */
public final class FavoritesCallback implements Callback<BasicResponse<FavoritesResponse>> {

	public final PlayerService service;
	public final SettableFuture callback;
	public final String sectionKey;
	public final LibraryParams responder;
	public final DispatchRunnable onFailure;

	public FavoritesCallback(PlayerService service, SettableFuture callback, String sectionKey, LibraryParams responder, DispatchRunnable onFailure) {
		this.service = service;
		this.callback = callback;
		this.sectionKey = sectionKey;
		this.responder = responder;
		this.onFailure = onFailure;
	}


	@Override
	public void onResponse(Call<BasicResponse<FavoritesResponse>> call, Response<BasicResponse<FavoritesResponse>> result) {
		// The list counts as usable only when the HTTP status is successful and both body and data
		// are present; an empty list still takes the success branch.
		List<Podcast> podcasts = ((result.isSuccessful() && (result.body() != null)) && (result.body().getData() != null)) ? result.body().getData().getPodcasts() : null;
		if ((podcasts != null)) {
			PlayerService instance = PlayerService.instance;
			// ImmutableList.copyOf snapshots the built items, so later changes to that list do not
			// alter the published result.
			callback.set(LibraryResult.ofItemList(ImmutableList.copyOf(service.buildPodcastItems(sectionKey,podcasts)),responder));
			return;
		}
		onFailure.run();
	}


	@Override
	public void onFailure(Call<BasicResponse<FavoritesResponse>> call, Throwable t) {
		onFailure.run();
	}
}
