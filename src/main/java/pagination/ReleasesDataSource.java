package pagination;

import com.talnodor.api.models.Releases;

import app.syroza.SharedInstances;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.ListenerAdapter2;
import operators.ErrorHandledCall;
import operators.MappedCall;
import paging.PagingSource;
import reactive.Single;
import v4.RxPagingSource;

public final class ReleasesDataSource extends RxPagingSource<Integer, Releases> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, Releases>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 must match the mapper's step of 20, or pages will overlap or leave gaps.
        // The mapper gets the same offset to build its keys.
        return new ErrorHandledCall(new MappedCall(((RadioApiService) ApiClient.buildRetrofit().getService())
                .getReleases("getReleases", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").on(SharedInstances.dLazy), new ReleasesPageMapper(this, offset)),
                new ListenerAdapter2(this, 2));
    }
}
