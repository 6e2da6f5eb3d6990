package pagination;

import com.talnodor.api.models.CelebrityBirthday;

import app.syroza.SharedInstances;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.CompositeListener;
import operators.ErrorHandledCall;
import operators.MappedCall;
import paging.PagingSource;
import reactive.Single;
import v4.RxPagingSource;

public final class CelebritiesDataSource extends RxPagingSource<Integer, CelebrityBirthday> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, CelebrityBirthday>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The requested limit of 20 must stay equal to the mapper's step of 20, or pages will
        // overlap or leave gaps. The mapper is given the same offset.
        return new ErrorHandledCall(new MappedCall(((RadioApiService) ApiClient.buildRetrofit().getService())
                .getCelebrityBirthdays("getCelebrities", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").on(SharedInstances.dLazy), new CelebritiesPageMapper(this, offset)),
                new CompositeListener(this, 10));
    }
}
