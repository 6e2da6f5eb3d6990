package pagination;

import com.talnodor.api.models.Film;

import app.network.ApiClient;
import app.callbacks.ComponentFactory;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava3.RxPagingSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class CinemaReleasesDataSource extends RxPagingSource<Integer, Film> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, Film>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 has to match the mapper's step of 20 so that the next offset lands right
        // after this page. The mapper gets the same offset.
        return ApiClient.getService()
                .getFilms("getCinemaReleases", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").subscribeOn(Schedulers.io())
                .map(new CinemaReleasesPageMapper(this, offset)).onErrorReturn(new ComponentFactory(this, 6));
    }

    /**
     * A refresh reloads the page of 20 that holds the item last seen (pages start at offset 0, so
     * position 45 reloads from 40), or starts over when nothing was seen.
     */
    @Override
    public final Integer getRefreshKey(PagingState<Integer, Film> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Integer.valueOf(anchor - anchor % 20);
    }
}
