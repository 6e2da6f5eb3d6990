package pagination;

import com.talnodor.api.models.CelebrityBirthday;

import app.network.ApiClient;
import app.ui2.CompositeListener;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava3.RxPagingSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class CelebritiesDataSource extends RxPagingSource<Integer, CelebrityBirthday> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, CelebrityBirthday>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The requested limit of 20 must stay equal to the mapper's step of 20, or pages will
        // overlap or leave gaps. The mapper is given the same offset.
        return ApiClient.getService()
                .getCelebrityBirthdays("getCelebrities", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").subscribeOn(Schedulers.io())
                .map(new CelebritiesPageMapper(this, offset)).onErrorReturn(new CompositeListener(this, 10));
    }

    /**
     * A refresh reloads the page of 20 that holds the item last seen (pages start at offset 0, so
     * position 45 reloads from 40), or starts over when nothing was seen.
     */
    @Override
    public final Integer getRefreshKey(PagingState<Integer, CelebrityBirthday> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Integer.valueOf(anchor - anchor % 20);
    }
}
