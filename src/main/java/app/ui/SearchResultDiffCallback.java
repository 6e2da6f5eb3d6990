/*
 * DiffUtil rules for a mixed list of string headers and SearchResult items: two headers match when
 * their text is equal, two results are the same item when their ids are equal and have the same
 * contents when title, content, type and image all match, and a header never matches a result.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.talnodor.api.models.SearchResult;

import java.util.Objects;

public final class SearchResultDiffCallback extends DiffUtil.ItemCallback<Object> {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        if ((obj instanceof String) && (obj2 instanceof String)) {
            return obj.equals(obj2);
        }
        if (!(obj instanceof SearchResult) || !(obj2 instanceof SearchResult)) {
            return false;
        }
        SearchResult searchResult = (SearchResult) obj;
        SearchResult searchResult2 = (SearchResult) obj2;
        return Objects.equals(searchResult.getTitle(), searchResult2.getTitle()) && Objects.equals(searchResult.getContent(), searchResult2.getContent()) && Objects.equals(searchResult.getType(), searchResult2.getType()) && Objects.equals(searchResult.getImage(), searchResult2.getImage());
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        if ((obj instanceof String) && (obj2 instanceof String)) {
            return obj.equals(obj2);
        }
        if (!(obj instanceof SearchResult) || !(obj2 instanceof SearchResult)) {
            return false;
        }
        // Objects.equals treats two null ids as equal, so two results without ids count as the
        // same item.
        return Objects.equals(((SearchResult) obj).getId(), ((SearchResult) obj2).getId());
    }
}
