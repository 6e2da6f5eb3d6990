/*
 * Tells DiffUtil that two podcasts are the same item when their ids match. A matched pair is
 * rebound only when its title, duration or listen count differs, so changes to any other field do
 * not refresh the row.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.talnodor.api.models.Podcast;

import java.util.Objects;

/**
 * DiffUtil callback for podcast lists.
 */
public final class PodcastDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public final boolean areItemsTheSame(Object oldObject, Object newObject) {
        Podcast oldItem = (Podcast) oldObject;
        Podcast newItem = (Podcast) newObject;
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public final boolean areContentsTheSame(Object oldObject, Object newObject) {
        Podcast oldItem = (Podcast) oldObject;
        Podcast newItem = (Podcast) newObject;
        // Objects.equals treats two null titles as equal instead of throwing.
        return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && oldItem.getDurationSeconds() == newItem.getDurationSeconds()
                && oldItem.getListenCount() == newItem.getListenCount();
    }
}
