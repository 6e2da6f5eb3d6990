/*
 * Shows paged Artist items as cards with a name and an image, drawing a loading state for items
 * the pager has not delivered yet. DIFF_CALLBACK treats two artists as the same item when their
 * ids match and as unchanged when name and image match, so paging updates rebind only cards whose
 * visible data changed. Each loaded card gets a HomeActionClickListener with action 0, this
 * adapter and its artist, and the listener held here travels with the adapter.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.Artist;
import com.talnodor.slywebradio.R;

import androidx.paging.PagingDataAdapter;
import app.ui2.ActionDispatcher;

import java.util.Objects;

/**
 * Adapter which displays a list of artists in a RecyclerView.
 */
public final class ArtistAdapter2 extends PagingDataAdapter<Artist, ArtistAdapter2.ArtistHolder> {

    public static final DiffUtil.ItemCallback<Artist> DIFF_CALLBACK = new DiffUtil.ItemCallback<Artist>() {
        // Only the name and the image are displayed, so only those two fields decide whether a
        // card is rebound.
        @Override
        public boolean areContentsTheSame(Artist o, Artist n) {
            return Objects.equals(o.getNom(), n.getNom()) && Objects.equals(o.getImage(), n.getImage());
        }

        @Override
        public boolean areItemsTheSame(Artist o, Artist n) {
            return o.getId() == n.getId();
        }
    };

    /**
     * Read from outside through the adapter instance that the click listener receives.
     */
    final ActionDispatcher listener;

    public ArtistAdapter2(ActionDispatcher listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public ArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtistHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtistHolder holder, int position) {

        Artist artist = getItem(position);

        // getItem returns null for a placeholder slot; the pending Glide request is cleared so a
        // recycled card cannot later receive a previous artist's image, and the click listener is
        // removed.
        if (artist == null) {
            holder.nameView.setText(R.string.chargement);
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.placeholder_artist);
            holder.cardView.setOnClickListener(null);
        } else {

            // A null or empty name is shown as the unknown_artist string.
            String artistName = artist.getNom() != null && !artist.getNom().isEmpty() ?
                    artist.getNom() : holder.itemView.getContext().getString(R.string.unknown_artist);

            holder.nameView.setText(artistName);

            // applyPlaceholder returns an untyped builder, hence the cast; the same placeholder
            // serves for errors, and thumbnail(0.2f) loads a copy at 20% of the size first.
            RequestBuilder<Drawable> thumbRequest =
                    ((RequestBuilder<Drawable>) MultiHandler.applyPlaceholder(
                            Glide.with(holder.itemView.getContext())
                                    .load(artist.getImage())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL),
                            R.drawable.placeholder_artist))
                            .error(R.drawable.placeholder_artist)
                            .thumbnail(0.2f);

            thumbRequest.into(holder.imageView);
            holder.cardView.setOnClickListener(new HomeActionClickListener(0, this, artist));
        }
    }

    public static final class ArtistHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final TextView nameView;
        final CardView cardView;

        ArtistHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.artistImage);
            nameView = view.findViewById(R.id.artistName);
            cardView = view.findViewById(R.id.cardView);
        }
    }
}
