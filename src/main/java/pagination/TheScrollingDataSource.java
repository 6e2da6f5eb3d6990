package pagination;

import com.talnodor.api.models.TheScrollingEpisode;

import app.network.ApiClient;
import app.ui2.MultiCallback2;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava3.RxPagingSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class TheScrollingDataSource extends RxPagingSource<Integer, TheScrollingEpisode> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, TheScrollingEpisode>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, which starts at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 must match the mapper's step of 20, or keys will skip or repeat
        // episodes. The mapper is given the same offset to build its keys.
        return ApiClient.getService()
                .getScrollingEpisodes("getTheScrolling", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").subscribeOn(Schedulers.io())
                .map(new TheScrollingPageMapper(this, offset)).onErrorReturn(new MultiCallback2(this, 2));
    }

    /**
     * A refresh reloads the page of 20 that holds the item last seen (pages start at offset 0, so
     * position 45 reloads from 40), or starts over when nothing was seen.
     */
    @Override
    public final Integer getRefreshKey(PagingState<Integer, TheScrollingEpisode> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Integer.valueOf(anchor - anchor % 20);
    }
}
