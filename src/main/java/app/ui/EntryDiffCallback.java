/*
 * Compares radio stations for list diffing: two entries are the same station when their ids are
 * equal, with nulls compared safely, and have the same content when name, description and image
 * URL all match.
 */
package app.ui;

import app.library.RadioStation;

import java.util.Objects;

public final class EntryDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return Objects.equals(((RadioStation) oldItem).id, ((RadioStation) newItem).id);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        RadioStation oldStation = (RadioStation) oldItem;
        RadioStation newStation = (RadioStation) newItem;
        // A change to any other station field does not trigger a rebind.
        return Objects.equals(oldStation.name, newStation.name)
                && Objects.equals(oldStation.description, newStation.description)
                && Objects.equals(oldStation.imageUrl, newStation.imageUrl);
    }
}
