/*
 * Maps a dedications response for a fixed offset. Failures and missing data become an error
 * result. Anything else is passed to the data source's toPage.
 */
package pagination;

import com.talnodor.api.response.BasicResponse;

import io.reactivex.rxjava3.functions.Function;
import androidx.paging.PagingSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DedicacesResponseMapper implements Function {
    public final Object dataSource;
    public final int offset;

    public DedicacesResponseMapper(Object obj, int i) {
        this.dataSource = obj;
        this.offset = i;
    }

    @Override
    public Object apply(Object obj) {
        DedicacesDataSource dataSource = (DedicacesDataSource) this.dataSource;
        int offset = this.offset;
        BasicResponse basicResponse = (BasicResponse) obj;
        if (!basicResponse.isSuccess() || basicResponse.getData() == null) {
            return new PagingSource.LoadResult.Error(new Exception("API error"));
        }
        // Only a first-page response longer than one page is copied into the data source's cache,
        // which then serves the later offsets.
        if (offset == 0 && ((List) basicResponse.getData()).size() > 20) {
            dataSource.cachedItems = new ArrayList((Collection) basicResponse.getData());
        }
        return dataSource.toPage((List) basicResponse.getData(), Integer.valueOf(offset));
    }
}
