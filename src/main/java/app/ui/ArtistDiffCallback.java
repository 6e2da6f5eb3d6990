/*
 * Tells DiffUtil when two Artist entries are the same row and whether that row has to be redrawn.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.talnodor.api.models.Artist;

import java.util.Objects;

public final class ArtistDiffCallback
        extends DiffUtil.ItemCallback<Artist> {

    // Même artiste : même identifiant
    @Override
    public boolean areItemsTheSame(
            @NonNull Artist oldItem,
            @NonNull Artist newItem
    ) {
        // The old id is boxed and compared with the new id through equals, so matching ids mark
        // the same artist.
        return Integer.valueOf(
                oldItem.getId()
        ).equals(
                newItem.getId()
        );
    }

    // Même contenu : même image
    @Override
    public boolean areContentsTheSame(
            @NonNull Artist oldItem,
            @NonNull Artist newItem
    ) {
        // Only the image is compared, so a change elsewhere in Artist alone does not redraw the
        // row.
        return Objects.equals(
                oldItem.getImage(),
                newItem.getImage()
        );
    }
}
