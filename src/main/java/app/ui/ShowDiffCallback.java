/*
 * Tells DiffUtil how to compare Show items: identity by id, and visible content by getTitre,
 * getHeure and getImage.
 */
package app.ui;

import com.talnodor.api.models.Show;

import java.util.Objects;

public final class ShowDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        Show showA = (Show) obj;
        Show showB = (Show) obj2;
        return Objects.equals(showA.getTitre(), showB.getTitre()) &&
                Objects.equals(showA.getHeure(), showB.getHeure()) &&
                Objects.equals(showA.getImage(), showB.getImage());
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        Show showA = (Show) obj;
        Show showB = (Show) obj2;
        // Only pairs judged the same item here go on to areContentsTheSame; differing ids mean
        // removal plus insertion rather than a change.
        return showA.getId() == showB.getId();
    }
}
