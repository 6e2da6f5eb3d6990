/*
 * Lets a list differ treat two Show entries as the same show when their ids are equal, and redraw
 * a row only when the title, description, image or host image differs, using null-safe equality.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.talnodor.api.models.Show;

import java.util.Objects;

public final class ShowDiffCallback2 extends DiffUtil.ItemCallback<Show> {

    @Override
    public boolean areContentsTheSame(Show oldItem, Show newItem) {
        return Objects.equals(oldItem.getTitre(), newItem.getTitre())
            && Objects.equals(oldItem.getDescription(), newItem.getDescription())
            && Objects.equals(oldItem.getImage(), newItem.getImage())
            && Objects.equals(oldItem.getAnimateurImage(), newItem.getAnimateurImage());
    }

    @Override
    public boolean areItemsTheSame(Show oldItem, Show newItem) {
        return oldItem.getId() == newItem.getId();
    }
}
