/*
 * Maps one film-list response to a paging result for a fixed offset, with pages of 20. A failed
 * response or missing data becomes an error result. Otherwise the films become a page with its
 * neighbour keys.
 */
package pagination;

import com.talnodor.api.models.Film;
import com.talnodor.api.response.BasicResponse;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import androidx.paging.PagingSource;

public final class CinemaReleasesPageMapper implements Function {
    public final int offset;

    public CinemaReleasesPageMapper(CinemaReleasesDataSource cinemaReleasesDataSource, int i) {
        this.offset = i;
    }

    @Override
    public final Object apply(Object obj) {
        BasicResponse basicResponse = (BasicResponse) obj;
        Integer nextOffset = null;
        if (!basicResponse.isSuccess() || basicResponse.getData() == null) {
            return new PagingSource.LoadResult.Error(new Exception("API error"));
        }
        List<Film> items = (List<Film>) basicResponse.getData();
        if (items == null || items.isEmpty()) {
            items = Collections.emptyList();
        }
        int i = this.offset;
        // The previous key is offset minus 20, and there is none at offset 0.
        Integer previousKey = i > 0 ? Integer.valueOf(i - 20) : null;
        // A short page, for example 7 films, leaves the next key null and ends paging.
        if (items.size() >= 20) {
            nextOffset = Integer.valueOf(i + 20);
        }
        return new PagingSource.LoadResult.Page(items, previousKey, nextOffset);
    }
}
