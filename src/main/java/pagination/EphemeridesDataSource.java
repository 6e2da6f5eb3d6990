package pagination;

import com.talnodor.api.models.EphemerideEvent;

import callbacks.ResponseHandler;
import app.syroza.SharedInstances;
import app.network.ApiClient;
import app.network.RadioApiService;
import operators.ErrorHandledCall;
import operators.MappedCall;
import paging.PagingSource;
import reactive.Single;
import v4.RxPagingSource;

public final class EphemeridesDataSource extends RxPagingSource<Integer, EphemerideEvent> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, EphemerideEvent>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, which starts at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 must match the mapper's step of 20, or keys will skip or repeat items.
        // The mapper is given the same offset to build its keys.
        return new ErrorHandledCall(new MappedCall(((RadioApiService) ApiClient.buildRetrofit().getService())
                .getEphemerides("getEphemerides", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").on(SharedInstances.dLazy), new EphemeridesPageMapper(this, offset)),
                new ResponseHandler(this, 5));
    }
}
