/*
 * Tells DiffUtil which request rows match and when one has to be redrawn.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.talnodor.api.models.RequestItem;

import java.util.Objects;

public final class RequestDiffCallback
        extends DiffUtil.ItemCallback<RequestItem> {

    // Même demande : même identifiant
    @Override
    public boolean areItemsTheSame(
            @NonNull RequestItem oldItem,
            @NonNull RequestItem newItem
    ) {
        // Rows match when their ids are equal.
        return oldItem.getId() == newItem.getId();
    }

    // Même contenu : même statut
    @Override
    public boolean areContentsTheSame(
            @NonNull RequestItem oldItem,
            @NonNull RequestItem newItem
    ) {
        // Only the status is compared, so changes to other fields alone do not redraw a row.
        return Objects.equals(
                oldItem.getStatus(),
                newItem.getStatus()
        );
    }
}
