/*
 * A list DiffUtil callback that compares the adapter's current posts by index with a new list. It
 * hands each comparison to TimelineAdapter's shared item callback.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class TimelineDiffCallback extends DiffUtil.Callback {
    public final TimelineAdapter adapter;
    public final List newPosts;

    public TimelineDiffCallback(TimelineAdapter adapter, List newPosts) {
        this.adapter = adapter;
        this.newPosts = newPosts;
    }

    // Same contents
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The old side is read live from adapter.posts, so the diff must be worked out before that
        // list is replaced or changed.
        return TimelineAdapter.diffCallback.areContentsTheSame(adapter.posts.get(oldItemPosition), newPosts.get(newItemPosition));
    }

    // Same item
    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return TimelineAdapter.diffCallback.areItemsTheSame(adapter.posts.get(oldItemPosition), newPosts.get(newItemPosition));
    }

    // New list size
    @Override
    public final int getNewListSize() {
        return newPosts.size();
    }

    // Old list size
    @Override
    public final int getOldListSize() {
        return adapter.posts.size();
    }
}
