package pagination;

import com.talnodor.api.models.Artist;

import app.network.ApiClient;
import app.ui2.EventHandler;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava3.RxPagingSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ArtistsDataSource extends RxPagingSource<Integer, Artist> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, Artist>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, which starts at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 must match the mapper's step of 20, or keys will skip or repeat items.
        // The mapper gets this same offset to build its keys.
        return ApiClient.getService()
                .getArtistsPaged("getArtists", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").subscribeOn(Schedulers.io())
                .map(new ArtistsPageMapper(this, offset)).onErrorReturn(new EventHandler(this, 3));
    }

    /**
     * A refresh reloads the page of 20 that holds the item last seen (pages start at offset 0, so
     * position 45 reloads from 40), or starts over when nothing was seen.
     */
    @Override
    public final Integer getRefreshKey(PagingState<Integer, Artist> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Integer.valueOf(anchor - anchor % 20);
    }
}
