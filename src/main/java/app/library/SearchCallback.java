/*
 * Turns a search response into a list of podcast ids and hands it, with fromUser and the consumer,
 * to PlayerService.sendChildren. A successful response gives up to 10 distinct normalized episode
 * ids; when it gives none, and whenever the call fails, the list from
 * PlayerService.searchCachedPodcasts for the query is sent instead.
 */
package app.library;

import com.talnodor.api.models.SearchResult;
import com.talnodor.api.response.SearchResponse;
import com.talnodor.player.PlayerService;

import app.core2.PodcastProgress;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class SearchCallback implements Callback<SearchResponse> {
    public final PlayerService service;
    public final String query;
    public final boolean fromUser;
    public final Consumer resultConsumer;

    public SearchCallback(PlayerService service, String query, boolean fromUser, Consumer consumer) {
        this.service = service;
        this.query = query;
        this.fromUser = fromUser;
        this.resultConsumer = consumer;
    }

    @Override
    public final void onResponse(Call<SearchResponse> call, Response<SearchResponse> result) {
        // For a destroyed service the response is dropped and the consumer is not called.
        if (service.destroyed) {
            return;
        }
        SearchResponse body = result.body();
        ArrayList names = new ArrayList();
        // When the call failed or the body is null, names stays empty and the local search below
        // is used.
        if (result.isSuccessful() && body != null) {
            // The nested results list is preferred; the top-level list is used when results or its
            // podcast list is null.
            List<SearchResult> podcasts;
            if (body.getResults() != null && body.getResults().getPodcasts() != null) {
                podcasts = body.getResults().getPodcasts();
            } else {
                podcasts = body.getPodcastsRoot();
            }
            if (podcasts != null) {
                for (SearchResult searchResult : podcasts) {
                    // Only non-null results whose id passes isEpisodeId count, and ids equal after
                    // normalizeId are kept once, so duplicates don't count towards the limit.
                    // Example: 15 distinct valid ids keep the first 10.
                    if (searchResult != null && PodcastProgress.isEpisodeId(searchResult.getId())) {
                        String normalized = PodcastProgress.normalizeId(searchResult.getId());
                        if (!names.contains(normalized)) {
                            names.add(normalized);
                        }
                        if (names.size() >= 10) {
                            break;
                        }
                    }
                }
            }
        }
        if (names.isEmpty()) {
            names = PlayerService.searchCachedPodcasts(service, query);
        }
        PlayerService.sendChildren(service, names, fromUser, resultConsumer);
    }

    @Override
    public final void onFailure(Call<SearchResponse> call, Throwable th) {
        PlayerService playerService2 = service;
        ArrayList findMatchingPodcasts = PlayerService.searchCachedPodcasts(playerService2, query);
        PlayerService.sendChildren(playerService2, findMatchingPodcasts, fromUser, resultConsumer);
    }
}
