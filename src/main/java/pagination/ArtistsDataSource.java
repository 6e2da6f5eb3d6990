package pagination;

import com.talnodor.api.models.Artist;

import app.syroza.SharedInstances;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.EventHandler;
import operators.ErrorHandledCall;
import operators.MappedCall;
import paging.PagingSource;
import reactive.Single;
import v4.RxPagingSource;

public final class ArtistsDataSource extends RxPagingSource<Integer, Artist> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, Artist>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, which starts at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 must match the mapper's step of 20, or keys will skip or repeat items.
        // The mapper gets this same offset to build its keys.
        return new ErrorHandledCall(new MappedCall(((RadioApiService) ApiClient.buildRetrofit().getService())
                .getArtistsPaged("getArtists", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").on(SharedInstances.dLazy), new ArtistsPageMapper(this, offset)), new EventHandler(this, 3));
    }
}
