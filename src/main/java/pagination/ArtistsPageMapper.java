/*
 * Turns one artists response into a paging result for the page at the offset fixed at
 * construction, with pages of 20. A failed response or one without data becomes an error result.
 * Otherwise the artist list becomes a page with keys for the neighbouring pages.
 */
package pagination;

import com.talnodor.api.models.Artist;
import com.talnodor.api.response.ArtistsResponse;
import com.talnodor.api.response.BasicResponse;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import androidx.paging.PagingSource;

public final class ArtistsPageMapper implements Function {
    public final int offset;

    public ArtistsPageMapper(ArtistsDataSource artistsDataSource, int i) {
        this.offset = i;
    }

    @Override
    public final Object apply(Object obj) {
        BasicResponse basicResponse = (BasicResponse) obj;
        Integer nextOffset = null;
        if (!basicResponse.isSuccess() || basicResponse.getData() == null) {
            return new PagingSource.LoadResult.Error(new Exception("API error"));
        }
        List<Artist> artists = ((ArtistsResponse) basicResponse.getData()).getArtists();
        // A null list is replaced by an empty one, so the page never holds null.
        if (artists == null || artists.isEmpty()) {
            artists = Collections.emptyList();
        }
        int i = this.offset;
        Integer previousKey = i > 0 ? Integer.valueOf(i - 20) : null;
        // A full page of 20 means more may follow, so offset 40 gives a next key of 60. A shorter
        // page ends the list.
        if (artists.size() >= 20) {
            nextOffset = Integer.valueOf(i + 20);
        }
        return new PagingSource.LoadResult.Page(artists, previousKey, nextOffset);
    }
}
