/*
 * Turns one celebrity-birthdays response, whose data is the list itself, into a paging result for
 * a fixed offset with pages of 20. A failed response or one without data becomes an error result.
 * Otherwise the list becomes a page with neighbour keys.
 */
package pagination;

import com.talnodor.api.models.CelebrityBirthday;
import com.talnodor.api.response.BasicResponse;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import androidx.paging.PagingSource;

public final class CelebritiesPageMapper implements Function {
    public final int offset;

    public CelebritiesPageMapper(CelebritiesDataSource celebritiesDataSource, int i) {
        this.offset = i;
    }

    @Override
    public final Object apply(Object obj) {
        BasicResponse basicResponse = (BasicResponse) obj;
        Integer nextOffset = null;
        if (!basicResponse.isSuccess() || basicResponse.getData() == null) {
            return new PagingSource.LoadResult.Error(new Exception("API error"));
        }
        List<CelebrityBirthday> celebs = (List<CelebrityBirthday>) basicResponse.getData();
        if (celebs == null || celebs.isEmpty()) {
            celebs = Collections.emptyList();
        }
        int i = this.offset;
        // Offset 0 has no earlier page; offset 40 points back to 20.
        Integer previousKey = i > 0 ? Integer.valueOf(i - 20) : null;
        // Only a full page gives a next key, such as 60 after offset 40.
        if (celebs.size() >= 20) {
            nextOffset = Integer.valueOf(i + 20);
        }
        return new PagingSource.LoadResult.Page(celebs, previousKey, nextOffset);
    }
}
