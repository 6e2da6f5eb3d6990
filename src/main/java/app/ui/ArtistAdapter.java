/*
 * Shows artists as image cards in a RecyclerView list and lets them be filtered by name. The
 * artists field holds the source list that ArtistFilter searches, and the filter's results come
 * back through submitList, where the diff callback works out which rows changed. Binding falls
 * back to placeholder text and image when data is missing, and each card gets a click listener
 * built from the adapter and the artist.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ActionDispatcher;

import com.talnodor.api.models.Artist;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ArtistAdapter extends ListAdapter implements Filterable {
    /**
     * Rows count as the same item when their ids match, and as unchanged when name and image URL
     * match; a change in any other artist field does not rebind the row.
     */
    public static final DiffUtil.ItemCallback artistDiffCallback;
    public final ArtistFilter artistFilter;
    public final ActionDispatcher artistListener;
    /**
     * Source list for filtering, separate from the list the ListAdapter displays; it starts empty,
     * so filtering finds nothing until it is filled.
     */
    public ArrayList artists;

    static {
        artistDiffCallback = new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
                final Artist artist = (Artist)oldItem;
                final Artist artist2 = (Artist)newItem;
                return Objects.equals(artist.getNom(), artist2.getNom()) && Objects.equals(artist.getImage(), artist2.getImage());
            }

            @Override
            public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
                return ((Artist)oldItem).getId() == ((Artist)newItem).getId();
            }
        };
    }

    public ArtistAdapter(final ActionDispatcher artistListener) {
        super(ArtistAdapter.artistDiffCallback);
        this.artists = new ArrayList();
        this.artistFilter = new ArtistFilter(this);
        this.artistListener = artistListener;
    }

    @Override
    public Filter getFilter() {
        return this.artistFilter;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        final Artist artist = (Artist)this.getItem(position);
        // getItem can yield null here, and the row is then left as it was.
        if (artist == null) {
            return;
        }
        final ArtistViewHolder artistViewHolder = (ArtistViewHolder)holder;
        String nom;
        // A null or empty name shows the unknown_artist string instead, so the name view is never
        // blank.
        if (artist.getNom() != null && !artist.getNom().isEmpty()) {
            nom = artist.getNom();
        }
        else {
            nom = itemView.getContext().getString(R.string.unknown_artist);
        }
        artistViewHolder.nameView.setText(nom);
        // Loads the image with full disk caching, a placeholder applied through MultiHandler, the
        // same drawable on error, and a thumbnail at 20% of full size shown first.
        MultiHandler.applyPlaceholder(Glide.with(itemView.getContext()).load(artist.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.placeholder_artist).error(R.drawable.placeholder_artist).thumbnail(0.2f).into(artistViewHolder.artistImage);
        // The adapter itself, not artistListener, is passed as owner, with type 0 choosing the
        // action.
        artistViewHolder.cardView.setOnClickListener(new ItemClickListener(0, this, artist));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new ArtistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artist, viewGroup, false));
    }

    public static final class ArtistViewHolder extends RecyclerView.ViewHolder {
        public final ImageView artistImage;
        public final CardView cardView;
        public final TextView nameView;

        public ArtistViewHolder(final View view) {
            super(view);
            this.artistImage = (ImageView) view.findViewById(R.id.artistImage);
            this.nameView = (TextView) view.findViewById(R.id.artistName);
            this.cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }
}
