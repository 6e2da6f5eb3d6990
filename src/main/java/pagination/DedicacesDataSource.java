/*
 * Pages dedications for one category and seed. Offset 0 always asks the service. When that
 * response holds more than 20 items, the response mapper stores it in cachedItems, and later
 * offsets are then cut from that stored list without a request. Both paths finish in toPage, which
 * records the first item's id on the first page and reuses that id to check later lists.
 */
package pagination;

import com.talnodor.api.models.Dedicaces;

import app.core2.DedicationState;
import app.network.ApiClient;
import app.ui2.ActionHandler2;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava3.RxPagingSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DedicacesDataSource extends RxPagingSource<Integer, Dedicaces> {
    /**
     * Holds the first item id of the latest first page. toPage reads and writes it only while
     * holding this object's lock.
     */
    public final DedicationState idHolder;
    /**
     * Sent with every request, together with the category, offset and page size.
     */
    public final long seed;
    public final int category;

    // Full list of the first response, used to serve the later pages locally
    public volatile ArrayList cachedItems;

    public DedicacesDataSource(int dedicationCategory, long seed) {
        DedicationState state = new DedicationState();
        state.selectedId = null;
        this.idHolder = state;
        this.cachedItems = null;
        this.seed = seed;
        this.category = dedicationCategory;
    }

    @Override
    public final Single<PagingSource.LoadResult<Integer, Dedicaces>> loadSingle(PagingSource.LoadParams<Integer> loadParams) {
        int offset = loadParams.getKey() != null ? ((Integer) loadParams.getKey()).intValue() : 0;
        ArrayList cached = this.cachedItems;
        // A positive key with no cache still goes to the service. With a cache, key 40 returns
        // items 40 to 59 of the stored list.
        if (offset > 0 && cached != null) {
            return Single.just(this.toPage(cached, Integer.valueOf(offset)));
        }
        return ApiClient.getService()
                .getDedications("getDedicaces", this.seed, this.category, offset, 20,
                        "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").subscribeOn(Schedulers.io())
                .map(new DedicacesResponseMapper(this, offset)).onErrorReturn(new ActionHandler2(this, 7));
    }

    // Slices the list locally while its first item matches the one seen on the first page
    public final PagingSource.LoadResult.Page toPage(List list, Integer num) {
        int offset = num.intValue();
        DedicationState state = this.idHolder;
        DedicationState.DedicationsResult dedications;
        synchronized (state) {
            if (list != null && !list.isEmpty()) {
                int incomingId = ((Dedicaces) list.get(0)).getId();
                // A first page keeps at most 20 items and records the first id. A list of 35 gives
                // items 0 to 19 and a next key of 20.
                if (offset <= 0) {
                    state.selectedId = Integer.valueOf(incomingId);
                    if (list.size() > 20) {
                        dedications = new DedicationState.DedicationsResult(new ArrayList(list.subList(0, 20)), true);
                    } else {
                        dedications = new DedicationState.DedicationsResult(list, list.size() >= 20);
                    }
                } else {
                    Integer selected = state.selectedId;
                    if (selected != null && selected.intValue() == incomingId) {
                        // With 45 stored items, offset 40 gives items 40 to 44 and no next key.
                        // Offset 60 is past the end and gives an empty last page.
                        if (offset >= list.size()) {
                            dedications = new DedicationState.DedicationsResult(Collections.emptyList(), false);
                        } else {
                            int end = Math.min(offset + 20, list.size());
                            dedications = new DedicationState.DedicationsResult(
                                    new ArrayList(list.subList(offset, end)), end < list.size());
                        }
                    } else {
                        // When the first id differs from the recorded one, the whole list is
                        // returned as this page. It gets a next key only if it holds at least 20
                        // items.
                        dedications = new DedicationState.DedicationsResult(list, list.size() >= 20);
                    }
                }
            } else {
                dedications = new DedicationState.DedicationsResult(Collections.emptyList(), false);
            }
        }
        // The next key exists only when the result is flagged as having more items.
        Integer prevKey = num.intValue() > 0 ? Integer.valueOf(num.intValue() - 20) : null;
        Integer nextKey = dedications.flag ? Integer.valueOf(num.intValue() + 20) : null;
        return new PagingSource.LoadResult.Page(dedications.items, prevKey, nextKey);
    }

    /**
     * A refresh reloads the page of 20 that holds the item last seen (pages start at offset 0, so
     * position 45 reloads from 40), or starts over when nothing was seen.
     */
    @Override
    public final Integer getRefreshKey(PagingState<Integer, Dedicaces> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Integer.valueOf(anchor - anchor % 20);
    }
}
