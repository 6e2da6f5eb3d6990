/*
 * Shows category tiles as cover images in a RecyclerView, with ListAdapter diffing each submitted
 * list through DIFF_CALLBACK. onCreateViewHolder inflates the tile layout and caches its cover
 * ImageView. onBindViewHolder loads the tile's cover URL with Glide and attaches a click handler
 * built from this adapter and the tile. The constructor's listener is kept in a public field and
 * is not called within this class.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.CategoryTile;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class CategoryTileAdapter extends ListAdapter {

    /**
     * Tiles count as the same item when their ids match, and as unchanged only when both name and
     * cover URL match. For example, a tile that keeps id 7 but gets a new cover URL is rebound in
     * place rather than removed and re-added.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK =
            new DiffUtil.ItemCallback() {
                @Override
                public boolean areContentsTheSame(Object obj, Object obj2) {
                    CategoryTile oldItem = (CategoryTile) obj;
                    CategoryTile newItem = (CategoryTile) obj2;
                    return Objects.equals(oldItem.getTileName(), newItem.getTileName()) &&
                           Objects.equals(oldItem.getTileCoverUrl(), newItem.getTileCoverUrl());
                }

                @Override
                public boolean areItemsTheSame(Object obj, Object obj2) {
                    CategoryTile oldItem = (CategoryTile) obj;
                    CategoryTile newItem = (CategoryTile) obj2;
                    return Objects.equals(oldItem.getTileId(), newItem.getTileId());
                }
            };

    public interface OnTileClickListener {
        void onTileClick(CategoryTile tile);
    }

    public final OnTileClickListener listener;

    public CategoryTileAdapter(OnTileClickListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    public static final class CategoryTileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;

    public CategoryTileViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.categoryTileCover);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryTileViewHolder holder = (CategoryTileViewHolder) viewHolder;
        CategoryTile tile = (CategoryTile) getItem(position);
        View view = holder.itemView;
        Context context = view.getContext();
        ImageView imageView = holder.coverImage;
        // Clears the cover left by whichever tile this recycled holder showed before, so it is not
        // visible while the new image loads.
        imageView.setImageDrawable(null);

        // Glide first shows a thumbnail at 20% of the target size, then cross-fades to the full
        // image over 400 ms.
        Glide.with(context)
            .load(tile.getTileCoverUrl())
            .transition(DrawableTransitionOptions.withCrossFade(400))
            .thumbnail(0.2F)
            .into(imageView);

        // The click handler is replaced on every bind, so a recycled row always carries the tile
        // it currently shows.
        view.setOnClickListener(new HomeActionClickListener2(0, this, tile));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_tile, parent, false);
        return new CategoryTileViewHolder(view);
    }
}
