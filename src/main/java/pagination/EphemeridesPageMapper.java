/*
 * Turns one ephemerides response, whose data is the event list, into a paging result for the
 * offset given at construction, with pages of 20. A failed response or missing data becomes an
 * error result. Otherwise the events become a page with neighbour keys.
 */
package pagination;

import com.talnodor.api.models.EphemerideEvent;
import com.talnodor.api.response.BasicResponse;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import androidx.paging.PagingSource;

public final class EphemeridesPageMapper implements Function {
    public final int offset;

    public EphemeridesPageMapper(EphemeridesDataSource ephemeridesDataSource, int i) {
        this.offset = i;
    }

    @Override
    public final Object apply(Object obj) {
        BasicResponse basicResponse = (BasicResponse) obj;
        Integer nextOffset = null;
        if (!basicResponse.isSuccess() || basicResponse.getData() == null) {
            return new PagingSource.LoadResult.Error(new Exception("API error"));
        }
        List<EphemerideEvent> ephemerides = (List<EphemerideEvent>) basicResponse.getData();
        // A null list becomes empty, which also makes the next key null.
        if (ephemerides == null || ephemerides.isEmpty()) {
            ephemerides = Collections.emptyList();
        }
        int i = this.offset;
        Integer previousKey = i > 0 ? Integer.valueOf(i - 20) : null;
        // Twenty or more events at offset 20 give a next key of 40.
        if (ephemerides.size() >= 20) {
            nextOffset = Integer.valueOf(i + 20);
        }
        return new PagingSource.LoadResult.Page(ephemerides, previousKey, nextOffset);
    }
}
