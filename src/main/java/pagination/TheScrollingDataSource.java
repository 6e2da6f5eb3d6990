package pagination;

import com.talnodor.api.models.TheScrollingEpisode;

import app.syroza.SharedInstances;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.MultiCallback2;
import operators.ErrorHandledCall;
import operators.MappedCall;
import paging.PagingSource;
import reactive.Single;
import v4.RxPagingSource;

public final class TheScrollingDataSource extends RxPagingSource<Integer, TheScrollingEpisode> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, TheScrollingEpisode>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, which starts at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 must match the mapper's step of 20, or keys will skip or repeat
        // episodes. The mapper is given the same offset to build its keys.
        return new ErrorHandledCall(new MappedCall(((RadioApiService) ApiClient.buildRetrofit().getService())
                .getScrollingEpisodes("getTheScrolling", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").on(SharedInstances.dLazy), new TheScrollingPageMapper(this, offset)),
                new MultiCallback2(this, 2));
    }
}
