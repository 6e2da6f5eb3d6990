/*
 * Shows similar artists as rows with a display name and a circle-cropped image loaded through
 * Glide, and diffs items with an ArtistDiffCallback. Click handling is attached once per view
 * holder at creation, not at each bind. It goes through an ActionClickListener3 built with kind 1,
 * the holder and the adapter.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.Artist;
import com.talnodor.slywebradio.R;

import app.ui2.CompositeActionCallback;

public final class SimilarArtistAdapter extends ListAdapter<Artist, SimilarArtistAdapter.SimilarArtistViewHolder> {

    /**
     * Kept for the click path built in each view holder; onBindViewHolder does not read it.
     */
    public final CompositeActionCallback listener;

    public SimilarArtistAdapter(final CompositeActionCallback callback) {
        super(new ArtistDiffCallback());
        this.listener = callback;
    }

    @Override
    public final void onBindViewHolder(SimilarArtistViewHolder holder, int position) {
        Artist simArtist = getItem(position);
        holder.nameView.setText(simArtist.getDisplayName(holder.itemView.getContext()));

        final Context context = holder.itemView.getContext();
        // DiskCacheStrategy.ALL caches both the original and the transformed image, and a
        // thumbnail at 20% of full size is shown first.
        Glide.with(context).load(simArtist.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .thumbnail(0.2f)
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public final SimilarArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_artist, parent, false);
        return new SimilarArtistViewHolder(v, this);
    }

    // ViewHolder Class
    public static final class SimilarArtistViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;

        /**
         * The listener is given the holder and the adapter rather than an item, because a holder
         * is rebound to other positions over its life.
         */
        public SimilarArtistViewHolder(final View v, SimilarArtistAdapter adapter) {
            super(v);
            this.imageView = v.findViewById(R.id.img_similar);
            this.nameView = v.findViewById(R.id.tv_similar_name);

            // Configuration du listener
            v.setOnClickListener(new ActionClickListener3(1, this, adapter));
        }
    }
}
