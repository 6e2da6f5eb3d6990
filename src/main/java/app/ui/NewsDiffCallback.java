/*
 * Tells a list diff when two news items are the same entry and when their shown content is
 * unchanged, so that only changed rows are rebound.
 */
package app.ui;

import com.talnodor.api.models.News;

import java.util.Objects;

public final class NewsDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        News news1 = (News) obj;
        News news2 = (News) obj2;
        // Counters are compared by value and text fields with null-safe equality, so a change in
        // views, likes or shares alone marks the item as changed.
        return Objects.equals(news1.getTitle(), news2.getTitle()) && Objects.equals(news1.getExcerpt(), news2.getExcerpt()) && Objects.equals(news1.getFeaturedImage(), news2.getFeaturedImage()) && news1.getViews() == news2.getViews() && news1.getLikes() == news2.getLikes() && news1.getShares() == news2.getShares() && Objects.equals(news1.getCreatedAt(), news2.getCreatedAt());
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        // Identity rests on the id alone, so a news item whose title or counters change keeps its
        // row and is only rebound.
        if (((News) obj).getId() == ((News) obj2).getId()) {
            return true;
        }
        return false;
    }
}
