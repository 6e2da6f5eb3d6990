package pagination;

import com.talnodor.api.models.Film;

import app.syroza.SharedInstances;
import app.network.ApiClient;
import app.network.RadioApiService;
import components.ComponentFactory;
import operators.ErrorHandledCall;
import operators.MappedCall;
import paging.PagingSource;
import reactive.Single;
import v4.RxPagingSource;

public final class CinemaReleasesDataSource extends RxPagingSource<Integer, Film> {
    @Override
    public final Single<PagingSource.LoadResult<Integer, Film>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        // A null key means the first load, at offset 0.
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        // The limit of 20 has to match the mapper's step of 20 so that the next offset lands right
        // after this page. The mapper gets the same offset.
        return new ErrorHandledCall(new MappedCall(((RadioApiService) ApiClient.buildRetrofit().getService())
                .getFilms("getCinemaReleases", offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").on(SharedInstances.dLazy), new CinemaReleasesPageMapper(this, offset)),
                new ComponentFactory(this, 6));
    }
}
